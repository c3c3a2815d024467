/*
 * Shows one product from the support library. onCreate builds a ToolRegistrationPresenter from the
 * application's AppComponent, takes the Product from the extraSupportLibraryProduct extra, stores
 * its related apps on it and logs a View PDP analytics event, then builds a Picasso instance that
 * onDestroy shuts down. Registration goes through registerProduct or startToolRegistration: they
 * open EditToolActivity_ with request code 423 when the product can be registered, or show a
 * one-button dialog otherwise. When that activity returns OK with a ProductRegistration,
 * onActivityResult passes it back as this activity's result and finishes.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q2_2;
import androidx.core.widget.NestedScrollView;

import app.di.AppComponent;
import app.emoji.KindedFactory;
import lifecycle.ToolFilter;
import analytics.AnalyticsTracker;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment;
import com.welsafen.softwaresolutions.link.fragments.RelatedAppsFragment;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment2;
import com.welsafen.softwaresolutions.link.fragments.VideosListFragment;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

import com.squareup.picasso.Picasso;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ProductSupportLibraryActivity extends BaseActivityWithoutPermissions {


    /**
     * Taken from the component's provider in onCreate; it logs the View PDP event there and the
     * screen view on every resume.
     */
    public AnalyticsTracker analyticsTracker;
    /** The same tracker, as the product action buttons log through it. */
    public AnalyticsTracker analyticsLogger;
    public static final int defaultFlag;
    public Toolbar toolbar;
    public ImageView toolImage;
    public TextView toolName;
    public ContainerWidget frameContainer1;
    public ContainerWidget frameContainer2;
    public ContainerWidget frameContainer3;
    public ContainerWidget frameContainer4;
    public ContainerWidget frameContainer5;
    public RelativeLayoutWithChevronAnimationOnTouch buyPartsButton;
    public RelativeLayoutWithChevronAnimationOnTouch viewDetailsButton;
    public RelativeLayoutWithChevronAnimationOnTouch requestInfoButton;
    public ImageView headerImage;
    public NestedScrollView scrollView;
    public View headerSeparator;
    public TextView labelViewDetails;
    public View requestInfoView;
    public View requestDemoView;
    /**
     * Built in onCreate; holds the shown product, the repository used for related apps, the asset
     * manager used to find a connected model and the registration disposed in onDestroy.
     */
    public ToolRegistrationPresenter productViewModel;
    public ArrayList relatedApps;
    public SupportDocumentsFragment2 productInfoFragment;
    public VideosListFragment supportFragment;
    public ServiceCentersWidgetFragment partsFragment;
    public RelatedAppsFragment detailsFragment;
    public Picasso picasso;
    public OrderingInformationFragment registrationFragment;

    static {
        defaultFlag = 0;
    }

    /**
     * Hands the url to whichever activity handles ACTION_VIEW; if none does, startActivity throws
     * ActivityNotFoundException.
     */
    public final void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 423 ends this screen, and only with RESULT_OK, non-null data and a non-null
        // extraProductRegistration; the registration is forwarded under the same key and result
        // code so this screen's caller receives it.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 423) {
                if (data.hasExtra("extraProductRegistration")) {
                    ProductRegistration model = (ProductRegistration) data.getSerializableExtra("extraProductRegistration");
                    if (model != null) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("extraProductRegistration", model);
                        setResult(resultCode, returnIntent);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every dependency comes from the static ToolboxApplication.component, so it must be set
        // before this activity is created or the calls below throw NullPointerException.
        AppComponent component = ToolboxApplication.component;
        accountManager = component.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();
        productViewModel = new ToolRegistrationPresenter(component.createToolManager(), component.createCloudClient(), component.createSettingsStore(), component.createDeviceScanner(), component.createCalibrationStore(), component.createDeviceSession());
        analyticsTracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();
        analyticsLogger = analyticsTracker;
        // Without this extra the presenter's product stays unset and no event is logged; with it,
        // the Product is read back as a Serializable from the extras.
        if (getIntent().hasExtra("extraSupportLibraryProduct")) {
            productViewModel.product = (Product) getIntent().getExtras().getSerializable("extraSupportLibraryProduct");
            ToolRegistrationPresenter viewModel = productViewModel;
            Product product = (Product) viewModel.product;
            // The related-app list is looked up from the repository and stored on the product
            // itself before the event is logged.
            product.setRelatedAppList(((ProductRepository) viewModel.productRepository).getRelatedApps(product));
            // Its only entry, ReferringScreen=Support, goes into the q2_2 argument together with
            // the product's server id as a string and its name.
            AbstractMap map = new LinkedHashMap<>();
            map.put("ReferringScreen", "Support");
            analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.PDP, "View PDP", 14),
                    new KindedFactory("PDP", 0, ((Product) productViewModel.product).getProductColor(), "View"),
                    new q2_2(String.valueOf(((Product) productViewModel.product).getServerId()),
                    ((Product) productViewModel.product).getProductName(), null, map, 16), true);
        }

        // Image loader assembled with its own cache, executor and dispatcher
        Context context = this.getApplicationContext();
        picasso = new Picasso.Builder(context).build();
    }

    @Override
    public void onDestroy() {
        // A running thumbnail download loads into picasso when it ends, so it is disposed before
        // picasso is shut down.
        if (productViewModel != null && productViewModel.registration instanceof GpsTimeoutObserver) {
            ((GpsTimeoutObserver) productViewModel.registration).dispose();
        }
        // The null check covers picasso never having been built; shutdown stops this instance from
        // taking further requests.
        if (picasso != null) {
            picasso.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button, and every item, home included, still
        // reaches the superclass.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logged on each resume, so returning from the registration screen counts as another
        // screen view.
        analyticsTracker.trackScreen(this, "Support Library - Product Details");
    }

    @Override
    public final ToolFilter getPresenter() {
        // The presenter is returned under the ToolFilter type this override declares.
        return productViewModel;
    }

    /** A product's registration, as its action button starts it. */
    public final void registerProduct(Product product) {
        startToolRegistration(product);
    }

    public final void startToolRegistration(Product product) {
        // The product's own isCanRegister flag decides; the intent carries the product and the
        // model that findModelByProductId finds for its server id, and 423 is the request code
        // onActivityResult waits for.
        if (product.isCanRegister()) {
            Intent intent = new Intent(this, EditToolActivity_.class);
            intent.putExtra("extraObject", product);
            intent.putExtra("extraConnectedToolModel", ((ToolAssetManager) productViewModel.pendingItems).findModelByProductId(product.getServerId()));
            startActivityForResult(intent, 423);
        } else {
            // The dialog has no title and no click listener, only the localized message and an OK
            // button.
            DialogHelper.createOneButtonDialog(this, null,
                    LinkUtils.getLocalizedContext(this).getString(R.string.this_product_cannot_be_registered_at_this_moment),
                    LinkUtils.getLocalizedContext(this).getString(R.string.ok), null).show();
        }
    }
}
