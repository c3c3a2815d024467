/*
 * Shows a registered see-scan tool's details and keeps the registration and its BLE tool in the
 * presenter built by initDependencies. onCreate reads the registration from the intent into
 * presenter.d, fills in a missing Product by id through presenter.j, keeps a see-scan BLE tool in
 * presenter.g, and logs a View PDP analytics event when a product is known. onResume registers
 * bleToolReceiver for in-range and out-of-range broadcasts and attaches a fresh
 * ToolEventDispatcher; onStop undoes both. setupContainers orders the containers and
 * commitFragments places the fragments into them. A 539 result with RESULT_OK reloads the
 * registration and then the product image.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.activity.o_2;
import androidx.constraintlayout.motion.widget.h0_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.appcompat.widget.q2_2;

import app.di.AppComponent;
import app.emoji.KindedFactory;
import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.fragments.LastSeenFragment;
import com.welsafen.softwaresolutions.link.fragments.SeeScanStatusFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.squareup.picasso.RequestCreator;

import lifecycle.ToolFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import analytics.AnalyticsTracker;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProductRegistrationSeeScanDetailsActivity
        extends ProductRegistrationDetailsActivity {
    /**
     * Used both as the KindedFactory code of the analytics event and as the edit menu listener's
     * kind, so changing it changes both.
     */
    public static final int DEFAULT_CODE = 0;
    public static final int REQUEST_CODE = 0;
    /** The analytics tracker, as the menu's listener logs through it. */
    public AnalyticsTracker analyticsLogger;
    /**
     * Created in initDependencies; onCreate stores the shown ProductRegistration in its d field,
     * and most methods here cast d back to ProductRegistration.
     */
    public h0_2 presenter;
    /**
     * Placed into frameContainer1 by commitFragments, as frameContainer2Id is placed into
     * frameContainer2.
     */
    public SeeScanStatusFragment frameContainer1Id;
    public LastSeenFragment frameContainer2Id;
    public BLEToolBroadcastReceiver bleToolReceiver;
    public ToolEventDispatcher bleToolListener;
    /**
     * Set when onResume registers bleToolReceiver and cleared in onStop, so a resume without an
     * earlier stop does not register the receiver a second time.
     */
    public boolean receiversRegistered;
    public ContainerWidget frameContainer1;
    public ContainerWidget frameContainer2;
    /**
     * Read from the isNewRegistration extra and left unchanged when that extra is absent.
     */
    public boolean newRegistration;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent().hasExtra("isNewRegistration")) {
            newRegistration = getIntent().getBooleanExtra("isNewRegistration", false);
        }
        // Without a registration extra, both the presenter setup and the analytics event are
        // skipped.
        if (!getIntent().hasExtra("extraproductregistration")) {
            return;
        }
        // If the extra is present but holds null, presenter.d keeps whatever value it had before.
        ProductRegistration productRegistration = (ProductRegistration) getIntent().getExtras().getSerializable("extraproductregistration");
        if (productRegistration != null) {
            presenter.d = productRegistration;
            // A registration can arrive without its Product, so it is looked up by product id;
            // later getProduct calls see it only if that lookup returns one.
            if (((ProductRegistration) presenter.d).getProduct() == null) {
                ((ProductRegistration) presenter.d).setProduct(presenter.j(((ProductRegistration) presenter.d).getProductId()));
            }
            if (productRegistration.getRegisteredBLETool() != null) {
                // Only see-scan BLE tools go into presenter.g; other tool types leave it
                // unchanged.
                if (productRegistration.getRegisteredBLETool() instanceof RegisteredBLESeeScanTool) {
                    presenter.g = (RegisteredBLESeeScanTool) productRegistration.getRegisteredBLETool();
                }
            }
        }
        // The event needs the product's colour, so it is skipped when there is no registration or
        // no product was found.
        if (((ProductRegistration) presenter.d) == null || ((ProductRegistration) presenter.d).getProduct() == null) {
            return;
        }
        // The single event property records that the screen was reached from My Tools;
        // LinkedHashMap keeps the insertion order.
        AbstractMap<String, String> map = new LinkedHashMap<>();
        map.put("ReferringScreen", "My Tools");
        if (((ProductRegistration) presenter.d).getProduct() != null) {
            analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.P, "View PDP", 14), new KindedFactory("PDP", DEFAULT_CODE, ((ProductRegistration) presenter.d).getProduct().getProductColor(), "View"), new q2_2(String.valueOf(((ProductRegistration) presenter.d).getProductId()), ((ProductRegistration) presenter.d).getProductName(), null, map, 16), true);
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Only request 539 with result -1 (RESULT_OK) reloads; the registration is reloaded first,
        // so reloadProduct reads presenter.d after presenter.q has run.
        if (i == 539 && i2 == -1) {
            reloadRegistration();
            reloadProduct();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!receiversRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("DEVICE_IN_RANGE");
            intentFilter.addAction("DEVICE_OUT_OF_RANGE");
            LocalBroadcastManager.getInstance(this).registerReceiver(bleToolReceiver, intentFilter);
            receiversRegistered = true;
        }
        // The listener from an earlier resume is detached before the new ToolEventDispatcher is
        // added.
        if (bleToolListener != null) {
            bleToolReceiver.removeListener(bleToolListener);
        }
        bleToolListener = new ToolEventDispatcher(this, 2);
        bleToolReceiver.addListener(bleToolListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clearing the flag makes the next onResume register the receiver again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bleToolReceiver);
        receiversRegistered = false;
        bleToolReceiver.removeListener(bleToolListener);
    }

    @Override
    public final void reloadProduct() {
        // Does nothing without a registration; otherwise the looked-up Product, possibly null,
        // goes to loadThumbnail, which also refreshes the product UI.
        if (presenter.d != null) {
            int productId = ((ProductRegistration) presenter.d).getProductId();
            loadThumbnail(presenter.j(productId));
        }
    }

    @Override
    public final void reloadRegistration() {
        presenter.q();
    }

    @Override
    public final void updateProductUi(final Product product) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new o_2(this, product, 13));
    }

    @Override
    public final void showConfirmDialog(String str) {
        // The Yes button uses the inherited dialogListener; the No button gets no listener.
        DialogHelper.createTwoButtonDialog(this, null, str, LinkUtils.getLocalizedResources(this).getString(R.string.yes), dialogListener, LinkUtils.getLocalizedResources(this).getString(R.string.no), null).show();
    }

    @Override
    public final boolean populateMenu() {
        if (optionsMenu == null) {
            return true;
        }
        // Cleared first so that rebuilding does not duplicate items; the order is edit (listener
        // kind 0), the optional product header, then remove tool (listener kind 1).
        optionsMenu.clear();
        editMenuItem = optionsMenu.add(getEditTitle());
        editMenuItem.setOnMenuItemClickListener(new SeeScanDetailsMenuItemListener(this, DEFAULT_CODE));
        if (presenter.d != null && ((ProductRegistration) presenter.d).getProduct() != null) {
            addProductHeaderItem(optionsMenu, ((ProductRegistration) presenter.d).getProduct().getProductColor(), String.valueOf(((ProductRegistration) presenter.d).getProductId()), ((ProductRegistration) presenter.d).getProductName());
        }
        this.optionsMenu.add(LinkUtils.getLocalizedResources(this).getString(R.string.remove_tool)).setOnMenuItemClickListener(new SeeScanDetailsMenuItemListener(this, 1));
        return true;
    }

    @Override
    public final void setupContainers() {
        // A new list is built on each call; fragmentContainer is not part of this screen's list.
        containerViews = new ArrayList<>();
        containerViews.add(frameContainer1);
        containerViews.add(productInfoContainer);
        containerViews.add(accessoryContainer);
        containerViews.add(manualContainer);
        containerViews.add(relatedAppsContainer);
        containerViews.add(frameContainer2);
        containerViews.add(registerContainer);
        commitFragments();
    }

    @Override
    public final void commitFragments() {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // getClass dereferences the manager, so a null manager fails here before the transaction
        // is created.
        supportFragmentManager.getClass();
        a_2 transaction = new a_2(supportFragmentManager);
        // With no registration, the related apps slot stays empty, but the six placements below
        // still happen.
        if (((ProductRegistration) presenter.d) != null) {
            Product loadProduct = presenter.j(((ProductRegistration) presenter.d).getProductId());
            // The related apps container is only filled when the product has related apps
            if (loadProduct != null && !((ProductRepository) presenter.e).getRelatedApps(loadProduct).isEmpty() && this.relatedAppsContainer != null) {
                transaction.f(detailsFragment, this.relatedAppsContainer.getId());
            }
        }
        transaction.f(pdpFragment, productInfoContainer.getId());
        transaction.f(featureFragment, accessoryContainer.getId());
        transaction.f(supportFragment, manualContainer.getId());
        transaction.f(frameContainer1Id, frameContainer1.getId());
        transaction.f(frameContainer2Id, frameContainer2.getId());
        transaction.f(serviceFragment, registerContainer.getId());
        transaction.c();
    }

    @Override
    public final void loadThumbnail(Product product) {
        // A null product and a product without a local thumbnail path both load a null path; only
        // a local file gets the default icon as placeholder, and the product UI is refreshed in
        // all three cases.
        if (product == null) {
            imageLoader.load((String) null).into(productImage);
        } else if (product.getThumbnailLocalUrl() != null) {
            RequestCreator load = imageLoader.load(new File(product.getThumbnailLocalUrl()));
            load.placeholder(R.drawable.default_product_icon);
            load.into(productImage);
        } else {
            imageLoader.load((String) null).into(productImage);
        }
        updateProductUi(product);
    }

    @Override
    public final void initDependencies() {
        AppComponent appComponent = ToolboxApplication.component;
        accountManager = appComponent.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();
        analyticsTracker = (AnalyticsTracker) appComponent.settingsProvider.get();
        // Both fields refer to the same tracker object.
        analyticsLogger = analyticsTracker;
        registrationState = appComponent.createGridLayoutState();
        bleToolReceiver = new BLEToolBroadcastReceiver();
        ProductRepository createSettingsStore = appComponent.createSettingsStore();
        ProductRegistrationManager createCalibrationStore = appComponent.createCalibrationStore();
        SeeScanToolRepository createReportRepo = appComponent.createReportRepo();
        // Its e, f and o fields are filled before it is assigned to presenter; commitFragments
        // later reads e back as the ProductRepository.
        h0_2 variantHolder = new h0_2(11);
        variantHolder.e = createSettingsStore;
        variantHolder.f = createCalibrationStore;
        variantHolder.o = createReportRepo;
        presenter = variantHolder;
    }

    /** The presenter, as the cloud sync callbacks (g kind 12) check and read its registration again. */
    public final h0_2 getScanRegistrationManager() {
        return presenter;
    }

    @Override
    public final ToolFilter getPresenter() {
        // Returns the same object as getScanRegistrationManager, typed as the ToolFilter the
        // superclass asks for.
        return presenter;
    }

    @Override
    public final void registerCloudSyncReceiver() {
        if (cloudSyncReceiver == null) {
            // The null check registers the cloud sync receiver only once per activity instance,
            // for the normal-sync-finished, tool-sync-finished and sync-error actions.
            cloudSyncReceiver = new CloudSyncBroadcastReceiver(new g(this, 12));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CLOUD_NORMAL_SYNC_FINISHED");
            intentFilter.addAction("CLOUD_TOOL_SYNC_FINISHED");
            intentFilter.addAction("CLOUD_SYNC_ERROR");
            LocalBroadcastManager.getInstance(this).registerReceiver(cloudSyncReceiver, intentFilter);
        }
    }
}
