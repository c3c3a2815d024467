/*
 * Handles taps on rows of several different adapters. actionKind chooses which adapter class
 * holder is cast to and what the tap does, and position chooses the row in that adapter's list.
 * Kind 0 and the default case mark one entry selected and clear the rest, 1 opens or registers a
 * product, 2 and 3 launch another app for a recent map record or sketch, 4 shows a related-app
 * dialog, and 5 dials a service center. Most kinds do nothing when the adapter's callback field is
 * null, and several log an analytics event before acting. The adapter passed in must be the class
 * that its kind casts to, or the click throws ClassCastException.
 */
package adapters;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.compose.b_2;
import androidx.appcompat.widget.q2_2;
import androidx.constraintlayout.motion.widget.h0_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsTracker;

import app.emoji.KindedFactory;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.activities.ProductSupportLibraryActivity_;
import com.welsafen.softwaresolutions.link.customViews.ViewModelSelectionListener;
import com.welsafen.softwaresolutions.link.fragments.ChooseProductCategoryFragment;
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.fragments.ListRefresher;
import com.welsafen.softwaresolutions.link.fragments.ProductDetailFragment;
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment;
import com.welsafen.softwaresolutions.link.fragments.ProductsListFragment;
import com.welsafen.softwaresolutions.link.fragments.RecentSketchesWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.RelatedAppActions;
import com.welsafen.softwaresolutions.link.fragments.RelatedAppDismissListener;
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterMapFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterSearchFragment;
import com.welsafen.softwaresolutions.link.fragments.TextInputConsumer;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.CategorySelection2;
import com.welsafen.softwaresolutions.link.viewmodels.ConfigEntry;
import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ProductLabel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolInfoStrings;
import com.welsafen.softwaresolutions.link.viewmodels.ValueRecord;

import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ProductActionClickListener implements View.OnClickListener {
   /**
    * Chooses the branch in onClick: 0 to 5 each have a case, and any other value is handled as a
    * category selection on a RecentItemAdapter.
    */
   public final int actionKind;
   public final RecyclerView.Adapter holder;
   /**
    * Row index fixed when the listener is made but looked up in the adapter's list only at click
    * time, so it must still be in range then.
    */
   public final int position;

   public ProductActionClickListener(RecyclerView.Adapter holder, int position, int actionKind) {
      this.actionKind = actionKind;
      this.holder = holder;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      int position = this.position;
      RecyclerView.Adapter adapter = holder;
      switch (this.actionKind) {
         case 0: {
            CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
            b_2 host = categoryAdapter.host;
            if (host != null) {
               CountrySelection selection = (CountrySelection) categoryAdapter.items.get(position);
               h0_2 picker = (h0_2) host.d;
               // Clears the selected flag on every entry of the picker's list before marking the
               // tapped one, so only it stays selected when it belongs to that list.
               Iterator iterator = ((ArrayList) picker.d).iterator();
               while (iterator.hasNext()) {
                  ((CountrySelection) iterator.next()).selected = false;
               }
               selection.selected = true;
               ((CategoryAdapter) picker.f).g();
               // The selection listener is told of the choice before the dialog closes; the dialog
               // is dismissed only if it exists and is showing.
               ViewModelSelectionListener selectionListener = (ViewModelSelectionListener) picker.e;
               if (selectionListener != null) {
                  selectionListener.onViewModelSelected(selection);
               }
               MaterialDialog dialog = (MaterialDialog) picker.g;
               if (dialog != null && dialog.isShowing()) {
                  dialog.dismiss();
               }
            }
            return;
         }
         case 1: {
            ScannedAdapter scannedAdapter = (ScannedAdapter) adapter;
            TextInputConsumer consumer = (TextInputConsumer) scannedAdapter.fragment;
            if (consumer != null) {
               Product selected = ((ProductLabel) scannedAdapter.items.get(position)).product;
               ProductsListFragment fragment = consumer.presenter;
               ProductBrowseViewModel viewModel = fragment.viewModel;
               int serverId = selected.getServerId();
               Product product;
               try {
                  // Looks up the repository's product for the row's server id; a SQLException is
                  // printed and treated as no product.
                  product = ((ProductRepository) viewModel.productRepository).findProductByServerId(serverId);
               } catch (SQLException e) {
                  e.printStackTrace();
                  product = null;
               }
               // Without add-tool behaviour, the support library opens with request code 1312 even
               // when product is null; with it, a null product makes the tap do nothing.
               if (!fragment.viewModel.hasAddToolBehavior) {
                  Intent intent = new Intent(fragment.getActivity(), ProductSupportLibraryActivity_.class);
                  intent.putExtra("extraSupportLibraryProduct", product);
                  fragment.getActivity().startActivityForResult(intent, 1312);
               } else if (product != null) {
                  fragment.itemAdapter.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Register Product", 14),
                        new KindedFactory("Select Product", 0, product.getProductColor(), "Product-Click"),
                        new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null,
                        null, 16), true);
                  // Connected tools are checked before power tools, so a product that is both gets
                  // the register-manually dialog; any other product opens directly.
                  if (product.isConnectedTool()) {
                     DialogHelper.createTwoButtonDialog(fragment.getActivity(), null,
                           String.format(LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.this_is_a_welsafen_link_enabled_tool_once_turned_on_it_will_be_shown_automatically_under_nearby_tools_and_you_can_register_it_easily_from_there),
                           LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.brand)),
                           LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.register_manually),
                           new DialogClickListener(fragment, product, 7),
                           LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.cancel), null).show();
                  } else if (product.isPowerTool()) {
                     String message = LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.to_register_your_power_tool_please_visit_ridgidcomregistration);
                     String registerLink = LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.link_register_power_tool);
                     DialogClickListener clickListener = new DialogClickListener(fragment, registerLink, 8);
                     DialogHelper.createTwoButtonDialog(fragment.getActivity(), null, message,
                           LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.register), clickListener,
                           LinkUtils.getLocalizedResources(fragment.requireContext())
                           .getString(R.string.cancel), null).show();
                  } else {
                     fragment.openProduct(product);
                  }
               }
            }
            return;
         }
         case 2: {
            RecentItemAdapter recentAdapter = (RecentItemAdapter) adapter;
            DelegatingCallback callback = (DelegatingCallback) recentAdapter.activity;
            if (callback != null) {
               ValueRecord record = (ValueRecord) recentAdapter.items.get(position);
               ProductDetailFragment fragment = (ProductDetailFragment) callback.target;
               // The event is logged only when a product is loaded, but the launch below happens
               // regardless.
               Product product = (Product) fragment.dataLoader.d;
               if (product != null) {
                  fragment.tracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "View Related App Media", 14),
                        new KindedFactory("PDP", 0, product.getProductColor(), "RecentRecordedUtilityMap-Click"),
                        new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, null, 16),
                        true);
               }
               // getLaunchIntentForPackage returns null when no launchable package with that name
               // is installed; the tap then does nothing more.
               Intent launchIntent = fragment.getActivity().getPackageManager()
                     .getLaunchIntentForPackage("com.welsafen.softwaresolutions.android.geolink.activities");
               if (launchIntent != null) {
                  launchIntent.putExtra("mapRecordIdExtra", record.id);
                  launchIntent.setFlags(268468224);
                  fragment.startActivity(launchIntent);
               }
            }
            return;
         }
         case 3: {
            RecentItemAdapter recentAdapter = (RecentItemAdapter) adapter;
            DelegatingCallback callback = (DelegatingCallback) recentAdapter.activity;
            if (callback != null) {
               ConfigEntry entry = (ConfigEntry) recentAdapter.items.get(position);
               RecentSketchesWidgetFragment fragment = (RecentSketchesWidgetFragment) callback.target;
               Product product = fragment.viewModel.product;
               if (product != null) {
                  fragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "View Related App Media", 14),
                        new KindedFactory("PDP", 0, product.getProductColor(), "RecentSketch-Click"),
                        new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, null, 16), true);
               }
               Intent intent = new Intent();
               String photo = entry.key;
               int sketchId = entry.type;
               // A null key opens SketchActivity_ with only the sketch id; a non-null key is also
               // passed as the photo and opens PhotoOverlayActivity_ instead.
               if (photo == null) {
                  intent.setComponent(new ComponentName("com.welsafen.softwaresolutions.ridgidsketch",
                        "com.welsafen.softwaresolutions.sketch.view.activities.SketchActivity_"));
                  intent.putExtra("sketch_id", sketchId);
               } else {
                  intent.setComponent(new ComponentName("com.welsafen.softwaresolutions.ridgidsketch",
                        "com.welsafen.softwaresolutions.sketch.view.activities.PhotoOverlayActivity_"));
                  intent.putExtra("sketch_id", sketchId);
                  intent.putExtra("sketch_photo", entry.key);
               }
               fragment.startActivity(intent);
            }
            return;
         }
         case 4: {
            ItemsAdapter itemsAdapter = (ItemsAdapter) adapter;
            DelegatingCallback callback = (DelegatingCallback) itemsAdapter.items;
            if (callback != null) {
               ToolInfoStrings appInfo = (ToolInfoStrings) ((ArrayList) itemsAdapter.source).get(position);
               ProductInfoFragment fragment = (ProductInfoFragment) callback.target;
               fragment.autoRefresh = false;
               Product product = (Product) fragment.presenter.b;
               String productColor = product.getProductColor();
               LinkedHashMap map = new LinkedHashMap<>();
               map.put("AppName", appInfo.title);
               // Only an exact Boolean TRUE counts as Support; null or FALSE both give My Tools.
               if (Boolean.TRUE.equals(fragment.presenter.a)) {
                  map.put("ReferringScreen", "Support");
               } else {
                  map.put("ReferringScreen", "My Tools");
               }
               fragment.analyticsLogger.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Install Related App", 14),
                     new KindedFactory("PDP", 0, productColor, "RelatedApp-Click"),
                     new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16), true);
               // The positive button reads open when the package named by thumbnailImperial is
               // installed, otherwise install; the dialog body comes from photoPath.
               String buttonText = LinkUtils.isPackageInstalled(fragment.getActivity().getPackageManager(),
                     appInfo.thumbnailImperial)
                     ? LinkUtils.getLocalizedResources(fragment.requireContext())
                     .getString(R.string.open)
                     : LinkUtils.getLocalizedResources(fragment.requireContext())
                     .getString(R.string.install);
               RelatedAppActions actions = new RelatedAppActions(fragment, appInfo, productColor, product, map, 0);
               FragmentActivity activity = fragment.getActivity();
               String cancelText = LinkUtils.getLocalizedResources(fragment.requireContext())
                     .getString(R.string.cancel);
               String description = appInfo.photoPath;
               MaterialDialog dialog = DialogHelper.createTwoButtonActivityDialog(activity,
                     appInfo.title, description, buttonText, actions, cancelText, null);
               dialog.show();
               // The dismiss listener is attached after show() and receives the same product,
               // color and map that were logged above.
               dialog.setOnDismissListener(new RelatedAppDismissListener(fragment, productColor, product, map));
            }
            return;
         }
         case 5: {
            ItemsAdapter itemsAdapter = (ItemsAdapter) adapter;
            AbstractMap map = new LinkedHashMap<>();
            // The same list supplies the name that is logged and the phone number that is dialled,
            // so both refer to one center.
            ArrayList centers = (ArrayList) itemsAdapter.source;
            map.put("ServiceCenterName", ((ServiceCenter) centers.get(position)).getName());
            ((AnalyticsTracker) itemsAdapter.context)
                  .logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Find Service Center", 14),
                  new KindedFactory("Service Center Results", 0, null, "Telephone-Click"),
                  new q2_2(null, null, null, map, 16), true);
            ServiceCenter center = (ServiceCenter) centers.get(position);
            ListRefresher refresher = (ListRefresher) itemsAdapter.items;
            Uri uri = Uri.parse("tel:" + center.getPhone());
            // ACTION_DIAL only pre-fills the dialer with the number and does not place the call.
            Intent intent = new Intent("android.intent.action.DIAL", uri);
            refresher.host.startActivity(intent);
            return;
         }
         default: {
            RecentItemAdapter recentAdapter = (RecentItemAdapter) adapter;
            b_2 dispatcher = (b_2) recentAdapter.imageLoader;
            if (dispatcher != null) {
               CategorySelection2 selection = (CategorySelection2) recentAdapter.items.get(position);
               ChooseProductCategoryFragment fragment = (ChooseProductCategoryFragment) dispatcher.d;
               // Same clear-then-set pattern as kind 0, applied to the category view model's
               // items.
               Iterator iterator = fragment.categoryViewModel.items.iterator();
               while (iterator.hasNext()) {
                  ((CategorySelection2) iterator.next()).isSelected = false;
               }
               selection.isSelected = true;
               fragment.dataStore.g();
               // Without a handler the selection flags still change, but the map fragment and the
               // search list are left as they were.
               FragmentActionHandler handler = fragment.broadcastReceiver;
               if (handler != null) {
                  ServiceCenterMapFragment mapFragment = (ServiceCenterMapFragment) handler.target;
                  mapFragment.showProductList();
                  ServiceCenterSearchFragment searchFragment = mapFragment.serviceListFragment;
                  PressToolViewModel2 viewModel = searchFragment.viewModel;
                  ServiceCenterProductCategory category = selection.category;
                  viewModel.selectedCategory = category;
                  // A null category is still stored on the view model and applied as the filter,
                  // but it is not saved to preferences; commit() writes synchronously.
                  if (category != null) {
                     int id = category.getId();
                     ((AccountManager) viewModel.settingsManager).appPreferences.preferences.edit()
                           .putInt("product_category_selected", id).commit();
                  }
                  searchFragment.updateCategoryLabel();
                  ServiceCenterMapFragment.applyCategoryFilter(mapFragment, category);
               }
            }
            return;
         }
      }
   }
}
