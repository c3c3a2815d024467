/*
 * Shows the details of a registered press tool. It builds fragments from the tool's data, places
 * them in container widgets and reorders those containers as Bluetooth range and sync state
 * change. viewModel is assigned only in initDependencies, and onCreate, populateDetails and the
 * other callbacks read it, so initDependencies must run first. onCreate copies the registration
 * from the intent into the view model and logs an analytics view. populateDetails creates the
 * fragments and dialogs, and commitFragments and updateContainerWidgets place them. onResume and
 * onPause register and unregister the Bluetooth receiver, registerCloudSyncReceiver adds a
 * cloud-sync receiver once, and saveConnectedTimestamp schedules syncs.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.o_2;
import androidx.appcompat.widget.q2_2;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.f1_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment;
import com.welsafen.softwaresolutions.link.fragments.LastSeenFragment;
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolLocationFragment;
import com.welsafen.softwaresolutions.link.fragments.PressToolDetailFragment;
import com.welsafen.softwaresolutions.link.fragments.PressCheckFragment;
import com.welsafen.softwaresolutions.link.fragments.HabemusStatusFragment;
import com.welsafen.softwaresolutions.link.fragments.PressureCheckFragment;
import com.welsafen.softwaresolutions.link.fragments.HabemusToolProfileFragment;
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment;
import com.welsafen.softwaresolutions.link.fragments.VideosFragment;
import com.welsafen.softwaresolutions.link.fragments.UsageReportFragment2;
import com.welsafen.softwaresolutions.link.fragments.BlePermissionFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ToolListManager;
import com.welsafen.softwaresolutions.link.managers.BleConnection;
import com.welsafen.softwaresolutions.link.managers.ToolListManager;
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolEditViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.BleConnectionController;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.emoji.KindedFactory;
import broadcast.LocalBroadcaster;
import app.di.AppComponent;
import lifecycle.ToolFilter;
import analytics.AnalyticsTracker;

public class ProductRegistrationPressToolDetailsActivity
  extends ProductRegistrationDetailsActivity
{

  /**
   * Container slots paired with fragments in commitFragments. primaryContainer holds
   * productFragment, secondaryContainer the location fragment, tertiaryContainer the usage
   * fragment, statusContainer the pressure-check fragment and quaternaryContainer extraFragment.
   */
  public ContainerWidget primaryContainer;
  public ContainerWidget secondaryContainer;
  /**
   * rp219Fragment and extraFragment are created in populateDetails only for tools whose is_RP_219
   * is true, so for other tools both stay null and their containers are skipped.
   */
  public PressureCheckFragment rp219Fragment;
  public HabemusToolProfileFragment extraFragment;

  public ContainerWidget tertiaryContainer;
  public ContainerWidget quaternaryContainer;
  public ContainerWidget statusContainer;
  /**
   * Assigned in initDependencies. It holds the registration and pressTool that nearly every method
   * here reads.
   */
  public PressToolEditViewModel viewModel;

  public AnalyticsTracker analyticsLogger;

  /**
   * A second sync service, separate from the inherited cloudSyncService. restartSync and
   * saveConnectedTimestamp stop and schedule syncs through this one.
   */
  public CloudSyncServicePostLollipop cloudSyncService5;
  public BLEPressToolBroadcastReceiver bleReceiver;
  public BlePermissionFragment productFragment;
  public LastSeenFragment contentFragment;
  public UsageReportFragment2 toolInfoFragment;

  /**
   * Set in onResume and cleared in onPause, so the Bluetooth receiver is registered at most once
   * per resume.
   */
  public boolean receiverRegistered;
  public com.afollestad.materialdialogs.k_2 dialog4;
  /**
   * Holds the newest available version from localeManager. It is filled only when the tool's
   * schema revision is unknown.
   */
  public String roundedFirmwareVersion;
  /**
   * Read from the intent in onCreate. When true, populateDetails calls scheduleUpdate for the
   * registration.
   */
  public boolean isNewRegistration;

  public static final int DEFAULT_VALUE;
  public static final int REQUEST_CODE = 0;
  /** The tag the sync callbacks read (PressToolDetailsCallbacks). */
  public final String logTag = getClass().getSimpleName();

  static {
    DEFAULT_VALUE = 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without the extra the field keeps its default of false.
    if (this.getIntent().hasExtra("isNewRegistration")) {
      this.isNewRegistration = this.getIntent().getBooleanExtra("isNewRegistration", false);
    }

    ProductRegistration registration = null;
    // A registration whose BLE tool is not a RegisteredBLEPressTool is still stored, but pressTool
    // keeps its earlier value.
    if (this.getIntent().hasExtra("extraproductregistration")) {
      registration = (ProductRegistration)this.getIntent().getExtras().getSerializable("extraproductregistration");
      if (registration != null) {
        this.viewModel.registration = registration;
        if (registration.getRegisteredBLETool() != null && registration.getRegisteredBLETool() instanceof RegisteredBLEPressTool) {
          this.viewModel.pressTool = (RegisteredBLEPressTool)registration.getRegisteredBLETool();
        }
      }

      // The registration is read again from viewModel, so if the extra held null, the analytics
      // check uses whatever registration the view model already had.
      registration = this.viewModel.registration;
      if (registration != null && registration.getProduct() != null) {
        AbstractMap params = new LinkedHashMap();
        params.put("ReferringScreen", "My Tools");
        if (this.viewModel.registration.getProduct() != null) {
          // The event carries the product id as a string, the product name, the product colour and
          // a fixed ReferringScreen of "My Tools". It is sent only when the registration has a
          // product.
          this.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.PRODUCT_DETAILS, "View PDP", 14), new KindedFactory("PDP", 0, this.viewModel.registration.getProduct().getProductColor(), "View"), new q2_2(String.valueOf(this.viewModel.registration.getProductId()), this.viewModel.registration.getProductName(), null, params, 16), true);
        }
      }

    }
  }

  /**
   * The order of containerViews matters, because updateContainerWidgets compares against it
   * position by position. The quaternary container is listed only when extraFragment exists.
   */
  @Override
  public void commitFragments() {
    this.containerViews.add(this.statusContainer);
    this.containerViews.add(this.secondaryContainer);
    this.containerViews.add(this.tertiaryContainer);
    if (this.extraFragment != null) {
      this.containerViews.add(this.quaternaryContainer);
    }

    // Each fragment is paired with its container's id. The optional usage, pressure and extra
    // fragments are skipped when populateDetails left them null.
    FragmentManager fragmentManager = this.s();
    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
    transaction.f(this.productFragment, this.primaryContainer.getId());
    transaction.f(this.contentFragment, this.secondaryContainer.getId());
    if (this.toolInfoFragment != null) {
      transaction.f(this.toolInfoFragment, this.tertiaryContainer.getId());
    }
    if (this.rp219Fragment != null) {
      transaction.f(this.rp219Fragment, this.statusContainer.getId());
    }
    transaction.f(this.featureFragment, this.accessoryContainer.getId());
    transaction.f(this.supportFragment, this.manualContainer.getId());
    transaction.f(this.serviceFragment, this.registerContainer.getId());
    transaction.f(this.pdpFragment, this.productInfoContainer.getId());
    if (this.extraFragment != null) {
      transaction.f(this.extraFragment, this.quaternaryContainer.getId());
    }
    transaction.c();
    // This runs after the transaction, so the container order is corrected against the list built
    // above.
    this.updateContainerWidgets();
  }

  @Override
  public final ToolFilter getPresenter() {
    return this.viewModel;
  }

  @Override
  public final void reloadProduct() {
    // Without a connected tool model there is no product id, and no thumbnail is loaded.
    RegisteredBLETool tool = this.viewModel.pressTool;
    if (tool != null && tool.getConnectedToolModel() != null) {
      int productId = tool.getConnectedToolModel().getProductId();
      this.loadThumbnail(this.viewModel.d(productId));
    }

  }

  @Override
  public final void restartSync() {
    this.cloudSyncService5.stopSync(this);
    this.cloudSyncService5.scheduleSync(this, this.viewModel.pressTool);
  }

  @Override
  public final void reloadRegistration() {
    this.viewModel.i();
  }

  @Override
  public final void updateProductUi(Product product) {
    // runOnUiThread runs the task at once when called on the UI thread and otherwise queues it, so
    // callers on any thread can update the product views.
    this.runOnUiThread(new o_2(this, product, 12));
  }

  // Re-adds the container widgets only when their order has changed.
  public void updateContainerWidgets() {
    // Builds the wanted container order and then compares it with containerViews by reference,
    // position by position. Example: in range, RP-219, pressure data present and synced gives
    // status, productInfo, quaternary, tertiary, accessory, manual, register. Out of range, not
    // synced, with a nonzero last-seen location gives secondary, tertiary, productInfo, accessory,
    // manual, register.
    ArrayList widgets = new ArrayList();
    int index = 0;
    PressCheckFragment pressureFragment = this.rp219Fragment;
    boolean statusAdded;
    if (pressureFragment != null && !pressureFragment.pressureModel.isEmpty() && this.viewModel.isInBleRange()) {
      widgets.add(this.statusContainer);
      statusAdded = true;
    } else {
      statusAdded = false;
    }

    boolean infoAdded;
    if (!this.viewModel.isSynced && !this.viewModel.isActive) {
      infoAdded = false;
    } else {
      widgets.add(this.productInfoContainer);
      infoAdded = true;
    }

    // When in range, the registration's BLE tool must be a non-null RegisteredBLEPressTool, or
    // this cast or the is_RP_219 call throws.
    if (this.viewModel.isInBleRange() && ((RegisteredBLEPressTool) viewModel.registration.getRegisteredBLETool()).is_RP_219()) {
      widgets.add(quaternaryContainer);
    }

    if (this.viewModel.isInBleRange() && !statusAdded) {
      widgets.add(this.statusContainer);
    }

    // pressTool must be non-null here. A last-seen location counts only when both latitude and
    // longitude are nonzero, so a latitude of 0.0 alone hides the location container.
    if (!this.viewModel.isInBleRange() && !this.viewModel.pressTool.isInRange()) {
      if (this.viewModel.pressTool.getLastSeenLocationLat() != 0.0 && this.viewModel.pressTool.getLastSeenLocationLon() != 0.0) {
        widgets.add(this.secondaryContainer);
      }

      widgets.add(this.tertiaryContainer);
    } else {
      widgets.add(this.tertiaryContainer);
    }

    if (!infoAdded) {
      widgets.add(this.productInfoContainer);
    }

    widgets.add(this.accessoryContainer);
    widgets.add(this.manualContainer);
    widgets.add(this.registerContainer);
    ArrayList currentWidgets = this.containerViews;

    // Only the first index.. wait
    while(index < widgets.size()) {
      if (widgets.get(index) != currentWidgets.get(index)) {
        Iterator iterator = this.containerViews.iterator();

        while(iterator.hasNext()) {
          // removeViewInLayout does not request a layout pass. The addView calls that follow do
          // request one.
          this.contentLayout.removeViewInLayout((View)iterator.next());
        }

        iterator = widgets.iterator();

        while(iterator.hasNext()) {
          // Appending at getChildCount places the containers after any children of contentLayout
          // that are not in containerViews.
          this.contentLayout.addView((View)iterator.next(), this.contentLayout.getChildCount());
        }

        // The new list becomes the reference for the next comparison.
        this.containerViews = widgets;
        return;
      }

      ++index;
    }

  }

  /**
   * Only a PressToolDetailFragment is refreshed. The tool is reloaded from the repository by
   * connected model and serial number. The in-range flag read from the old object is then copied
   * onto the reloaded one, so the reload does not change it.
   */
  public void refreshToolState() {
    BlePermissionFragment fragment = this.productFragment;
    if (fragment instanceof PressToolDetailFragment) {
      PressToolDetailFragment summaryFragment = (PressToolDetailFragment)fragment;
      RegisteredBLETool tool = ((PressToolViewModel)summaryFragment.viewModel.toolHolder).pressTool;
      if (tool != null) {
        boolean inRange = tool.isInRange();
        BleConnectionController summaryViewModel = summaryFragment.viewModel;
        tool = ((PressToolViewModel)summaryViewModel.toolHolder).pressTool;
        if (tool != null) {
          String serialNumber = tool.getSerialNumber();
          ConnectedToolModel connectedToolModel = ((PressToolViewModel)summaryViewModel.toolHolder).pressTool.getConnectedToolModel();
          ((PressToolViewModel)summaryViewModel.toolHolder).pressTool = ((PressToolRepository)summaryViewModel.pressToolRepository).findTool(connectedToolModel, serialNumber);
        }

        tool = ((PressToolViewModel)summaryFragment.viewModel.toolHolder).pressTool;
        if (tool != null) {
          tool.setInRange(inRange);
        }
      }

      ((PressToolDetailFragment)this.productFragment).refreshPressToolUi();
    }

  }

  /**
   * All fragments are assigned before super.setupContainers is called, and reloadProduct runs
   * after it. For a tool that is not RP-219, productFragment keeps whatever value it had before
   * this method.
   */
  public final void populateDetails() {
    this.setupToolbar();
    dialogListener = new PressToolDetailsTask(this, 0);
    secondaryDialogListener = new PressToolDetailsTask(this, 1);
    RegisteredBLETool tool = this.viewModel.pressTool;
    if (tool != null && tool.getConnectedToolModel() != null) {
      int productId = tool.getConnectedToolModel().getProductId();
      Product product = this.viewModel.d(productId);
      if (product != null) {
        this.updateButtons(product);
      }
    }

    // The Bluetooth receiver and the cloud-sync receiver both report to PressToolDetailsCallbacks
    // bound to this activity.
    this.bleReceiver.listener = new PressToolDetailsCallbacks(this);
    RegisteredBLEPressTool pressTool = this.viewModel.pressTool;
    if (pressTool != null) {
      if (pressTool.is_RP_219()) {
        Bundle summaryArguments = new Bundle();
        summaryArguments.putSerializable("productregistration", this.viewModel.pressTool);
        HabemusStatusFragment summaryFragment = new HabemusStatusFragment();
        summaryFragment.setArguments(summaryArguments);
        this.productFragment = summaryFragment;
      }

      this.contentFragment = ToolLocationFragment.newInstance(this.viewModel.pressTool);
      Bundle infoArguments = new Bundle();
      infoArguments.putSerializable("extraproductregistration", this.viewModel.pressTool);
      UsageReportFragment2 infoFragment = new UsageReportFragment2();
      infoFragment.setArguments(infoArguments);
      this.toolInfoFragment = infoFragment;
      if(this.viewModel.pressTool.is_RP_219()){
        Bundle pressureArguments = new Bundle();
        pressureArguments.putSerializable("extraRegisteredBLETool", this.viewModel.pressTool);
        PressureCheckFragment pressureFragment = new PressureCheckFragment();
        pressureFragment.setArguments(pressureArguments);
        rp219Fragment = pressureFragment;
      }

      ProductRegistration registration = this.viewModel.registration;
      // If the registration is null, the product widget fragment receives a null product.
      this.pdpFragment = BaseWidgetFragment.newInstance(registration != null ? this.viewModel.d(registration.getProductId()) : null);

      // viewModel.registration is dereferenced here without a null check, so a registration must
      // be present at this point.
      if (this.viewModel.registration.getRegisteredBLETool() != null && ((RegisteredBLEPressTool) this.viewModel.registration.getRegisteredBLETool()).is_RP_219()) {
        Bundle extraArguments = new Bundle();
        extraArguments.putSerializable("extraRegisteredBLETool", this.viewModel.pressTool);
        extraArguments.putSerializable("extraProductRegistration", this.viewModel.registration);
        HabemusToolProfileFragment rp219ToolFragment = new HabemusToolProfileFragment();
        rp219ToolFragment.setArguments(extraArguments);
        this.extraFragment = rp219ToolFragment;
      }
      
      // The documents, videos and ordering fragments need a product id, so they are created only
      // when the tool has a connected model.
      if (this.viewModel.pressTool.getConnectedToolModel() != null) {
        this.featureFragment = SupportDocumentsFragment.newInstance(this.viewModel.pressTool.getConnectedToolModel().getProductId(), Boolean.FALSE);
        this.supportFragment = VideosFragment.newInstance(this.viewModel.pressTool.getConnectedToolModel().getProductId(), false);
        int productId = this.viewModel.pressTool.getConnectedToolModel().getProductId();
        Bundle serviceArguments = new Bundle();
        serviceArguments.putInt("ExtraProductId", productId);
        serviceArguments.putBoolean("openedFromSupportLibrary", false);
        OrderingInformationFragment toolServiceFragment = new OrderingInformationFragment();
        toolServiceFragment.setArguments(serviceArguments);
        this.serviceFragment = toolServiceFragment;
      }
      
    }
    super.setupContainers();
    reloadProduct();
    // The tool's schema revision is unknown to this version of the app.
    if (!viewModel.pressTool.hasKnownSchemaRevision()) {
      // Example: a latest version of "3.2.0" parses higher than "3.1.6", so the update dialog
      // appears with task 2 as its action. A latest version of "3.1.6" or null shows the
      // one-button notice instead.
      roundedFirmwareVersion = viewModel.localeManager.getLatestVersionAvailable();
      if (roundedFirmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(roundedFirmwareVersion))
        DialogHelper
                .createTwoButtonDialog(this, null, String.format(LinkUtils.getLocalizedContext(this).getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version), LinkUtils.getLocalizedContext(this).getString(R.string.brand)), LinkUtils.getLocalizedContext(this).getString(R.string.update), new PressToolDetailsTask(this, 2), LinkUtils.getLocalizedContext(this).getString(R.string.not_now), null)
                .show();
      else
        DialogHelper.createOneButtonDialog(this, null, String.format(LinkUtils.getLocalizedContext(this).getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon), LinkUtils.getLocalizedContext(this).getString(R.string.brand)), LinkUtils.getLocalizedContext(this).getString(R.string.ok), null).show();
    }
    if (isNewRegistration) {
      // Only a freshly created registration triggers scheduleUpdate.
      scheduleUpdate(viewModel.registration);
    }
    statusText.setText(String.format(LinkUtils.getLocalizedContext(this).getString(R.string.view_details_on_dot_com), LinkUtils.getLocalizedContext(this).getString(R.string.brand_website)));
  }

  @Override
  public final void registerCloudSyncReceiver() {
    // The null check keeps repeated calls from creating and registering a second receiver for the
    // four cloud-sync actions.
    if (this.cloudSyncReceiver == null) {
      this.cloudSyncReceiver = new CloudSyncBroadcastReceiver(new PressToolDetailsCallbacks(this));
      IntentFilter intentFilter = f1_2.m(new String[]{"CLOUD_NORMAL_SYNC_FINISHED", "CLOUD_SYNC_STARTED", "CLOUD_SYNC_ERROR", "CLOUD_TOOL_SYNC_FINISHED"});
      LocalBroadcaster.getInstance(this).registerReceiver(this.cloudSyncReceiver, intentFilter);
    }
  }

  public final void saveConnectedTimestamp() {
    // The timestamp is written in UTC and saved only when the tool is in Bluetooth range and
    // pressTool exists.
    if (this.viewModel.isInBleRange()) {
      PressToolEditViewModel detailsViewModel = this.viewModel;
      RegisteredBLETool tool = detailsViewModel.pressTool;
      if (tool != null) {
        DateTime now = DateTime.now();
        DateTimeZone utc = DateTimeZone.UTC;
        tool.setLastConnectedTimestamp(now.toDateTime(utc));
        detailsViewModel.toolLookup.saveTool(detailsViewModel.pressTool);
      }
    }

    PressToolEditViewModel detailsViewModel = this.viewModel;
    // toolStatusManager must be a ToolListManager. A sync is scheduled only when it is
    // neither syncing nor paused.
    ToolListManager statusManager = (ToolListManager) detailsViewModel.toolStatusManager;
    // This is reached on every refreshFragments call, whether or not the timestamp was saved.
    if (!statusManager.syncing && !statusManager.paused) {
      this.cloudSyncService5.scheduleSync(this, detailsViewModel.pressTool);
      Objects.toString(this.viewModel.pressTool);
    }

  }

  @Override
  public final void refreshFragments() {
    // The superclass refresh runs first, then the timestamp save and the possible sync.
    super.refreshFragments();
    this.saveConnectedTimestamp();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The flag prevents a second registration if onResume runs again before onPause has cleared
    // it.
    if (!this.receiverRegistered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("DEVICE_IN_RANGE");
      filter.addAction("STATE_CONNECTED");
      filter.addAction("STATE_DISCONNECTED");
      filter.addAction("SERVICE");
      filter.addAction("MAINTENANCE");
      LocalBroadcaster.getInstance(this).registerReceiver(this.bleReceiver, filter);
      this.receiverRegistered = true;
    }

  }

  @Override
  public final void onPause() {
    super.onPause();
    // The receiver is unregistered unconditionally and the flag is cleared, so the next onResume
    // registers it again.
    LocalBroadcaster.getInstance(this).unregisterReceiver(this.bleReceiver);
    this.receiverRegistered = false;
  }

  @Override
  public final void onBackPressed() {
    // Back disconnects the Bluetooth manager before finishing, and the superclass back handling is
    // not called.
    this.viewModel.bleManager.disconnect();
    this.finish();
  }

  @Override
  public final String getEditTitle() {
    return LinkUtils.getLocalizedContext(this).getString(R.string.edit_tool);
  }

  @Override
  public final boolean populateMenu() {
    Menu menu = this.optionsMenu;
    // With no menu yet there is nothing to fill, and the method still reports success.
    if (menu == null) {
      return true;
    } else {
      // Clearing first keeps repeated calls from duplicating items. The order is edit, then
      // product items if the registration has a product, then remove, with listener indexes 0 for
      // edit and 1 for remove.
      menu.clear();
      MenuItem editItem = this.optionsMenu.add(this.getEditTitle());
      this.editMenuItem = editItem;
      editItem.setOnMenuItemClickListener(new PressToolMenuItemListener(this, 0));
      if (this.viewModel.registration.getProduct() != null) {
        this.addProductMenuItems(this.optionsMenu, this.viewModel.registration.getProduct().getProductColor(), String.valueOf(this.viewModel.registration.getProductId()), this.viewModel.registration.getProductName());
      }
      this.optionsMenu.add(LinkUtils.getLocalizedContext(this).getString(R.string.remove_tool)).setOnMenuItemClickListener(new PressToolMenuItemListener(this, 1));
      return true;
    }
  }

  @Override
  public final void initDependencies() {
    Intent intent = this.getIntent();
    RegisteredBLETool registeredTool = null;
    if (intent.hasExtra("extraproductregistration")) {
      ProductRegistration registration = (ProductRegistration)this.getIntent().getExtras().getSerializable("extraproductregistration");
      if (registration != null) {
        registeredTool = registration.getRegisteredBLETool();
      }
    }

    // The tool from the intent, possibly null, selects the component. All managers and
    // repositories below come from it.
    AppComponent component = (AppComponent)ToolboxApplication.getToolHelper(registeredTool).d;
    this.accountManager = component.createAccountManager();
    this.cloudSyncService = new CloudSyncServicePostLollipop();
    this.analyticsTracker = (AnalyticsTracker)component.analyticsTrackerProvider.get();
    this.registrationState = component.createGridLayoutState();
    com.welsafen.softwaresolutions.link.managers.BleScanSource bleManager = component.createUploadQueue();
    RegisteredToolSyncManager syncManager = component.createSyncWorker();
    PressToolRepository pressToolStore = component.createUserProfileRepo();
    ToolListSyncManager toolStatusManager = component.mainControllerProvider.get();
    ProductRepository productRepository = component.createSettingsStore();
    ProductRegistrationManager registrationManager = component.createCalibrationStore();
    AccountManager localeManager = component.createToolManager();
    ProductCategoryRepository cloudClient = component.createCloudClient();
    // productRepository, registrationManager and localeManager go to the constructor and are also
    // assigned to the fields below. The same press tool repository serves as both toolLookup and
    // pressToolManager.
    PressToolEditViewModel detailsViewModel = new PressToolEditViewModel(productRepository, registrationManager, localeManager, cloudClient);
    detailsViewModel.bleManager = bleManager;
    detailsViewModel.toolLookup = pressToolStore;
    detailsViewModel.pressToolManager = pressToolStore;
    detailsViewModel.toolStatusManager = toolStatusManager;
    detailsViewModel.productRepository = productRepository;
    detailsViewModel.registrationManager = registrationManager;
    detailsViewModel.syncManager = syncManager;
    detailsViewModel.localeManager = localeManager;
    this.viewModel = detailsViewModel;
    // The tracker is fetched from the provider a second time. Whether analyticsTracker and
    // analyticsLogger share an instance depends on that provider.
    this.analyticsLogger = (AnalyticsTracker)component.analyticsTrackerProvider.get();
    this.cloudSyncService5 = new CloudSyncServicePostLollipop();
    this.bleReceiver = new BLEPressToolBroadcastReceiver();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Clears the application-wide toolHelper static when this activity is destroyed.
    ToolboxApplication.toolHelper = null;
    com.afollestad.materialdialogs.k_2 dialog = this.dialog4;
    if (dialog != null) {
      dialog.dismiss();
      // Nulling the field keeps a later onDestroy call from dismissing the same dialog twice.
      this.dialog4 = null;
    }

  }


}
