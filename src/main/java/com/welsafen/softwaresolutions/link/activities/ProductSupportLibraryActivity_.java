/*
 * Fills the product support screen from the product held by productViewModel. bindViews reloads
 * that product from the repository, then shows its thumbnail. It uses the cached file through
 * Picasso when it can and otherwise starts a download. It sets each action button's visibility and
 * click handler from the product's flags, its registration and the account's country code. It then
 * creates the documents, videos, service-center, related-apps and ordering fragments and places
 * them in their containers. onCreate puts lifecycleHelper into the helper's static field b only
 * while super.onCreate runs, and every setContentView overload passes the activity to that helper.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment;
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment;
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment;
import com.welsafen.softwaresolutions.link.fragments.VideosFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ProductImageManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.GenericSynchronizable;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RelatedApp;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import schedulers.SchedulerProvider;
import views.ContentRefresher;
import views.ViewFinder;

public final class ProductSupportLibraryActivity_ extends ProductSupportLibraryActivity implements ViewFinder, ContentRefresher {
    /**
     * Per-activity helper that onCreate installs into the shared static field b, and that receives
     * the activity after every setContentView call.
     */
    public final okhttp3.internal.connection.n_2 lifecycleHelper = new okhttp3.internal.connection.n_2(1);

    public ProductSupportLibraryActivity_() {
        new HashMap<>();
    }

    /**
     * Each findView result is cast straight to its widget type, so a layout whose ids are missing
     * or hold other widget types fails here. The product blocks below each re-read
     * productViewModel.product and skip themselves when it is null, but the view-details label
     * text is set in every case.
     */
    @Override
    public final void bindViews(ViewFinder finder) {
        this.toolbar = (Toolbar) finder.findView(R.id.toolbar);
        this.toolImage = (ImageView) finder.findView(R.id.img_product);
        this.toolName = (TextView) finder.findView(R.id.product_name);
        this.frameContainer1 = (ContainerWidget) finder.findView(R.id.frame_container_support_documents);
        this.frameContainer2 = (ContainerWidget) finder.findView(R.id.frame_container_videos);
        this.frameContainer3 = (ContainerWidget) finder.findView(R.id.frame_container_ordering_information);
        this.frameContainer4 = (ContainerWidget) finder.findView(R.id.frame_container_service_centers);
        this.frameContainer5 = (ContainerWidget) finder.findView(R.id.frame_container_related_apps);
        this.buyPartsButton = (RelativeLayoutWithChevronAnimationOnTouch) finder.findView(R.id.btn_buy_parts);
        this.viewDetailsButton = (RelativeLayoutWithChevronAnimationOnTouch) finder.findView(R.id.btn_view_details);
        this.requestInfoButton = (RelativeLayoutWithChevronAnimationOnTouch) finder.findView(R.id.btn_register_product);
        this.headerImage = (ImageView) finder.findView(R.id.background_register_product);
        this.scrollView = (NestedScrollView) finder.findView(R.id.scroll_view);
        this.headerSeparator = finder.findView(R.id.header_separator);
        this.labelViewDetails = (TextView) finder.findView(R.id.label_view_details);
        this.requestInfoView = finder.findView(R.id.btn_request_info);
        this.requestDemoView = finder.findView(R.id.btn_request_demo);
        w(this.toolbar);
        v().q0(0.0f);
        v().m0(true);
        v().n0(true);
        v().v0(LinkUtils.getLocalizedResources(this).getString(R.string.support));
        this.scrollView.setOnScrollChangeListener(new androidx.activity.compose.b_2(this, 18));

        // Reloads the product from the repository by its server id. On SQLException the trace is
        // printed and the previously held product stays. If the product ends up null, every
        // product block below is skipped.
        // The reloaded product keeps the related apps onCreate gave the one it replaces.
        List<RelatedApp> loadedRelatedApps = ((Product) this.productViewModel.product).getRelatedAppList();
        try {
            ProductRepository productRepository = (ProductRepository) this.productViewModel.tool;
            this.productViewModel.product = productRepository.findProductByServerId(((Product) this.productViewModel.product).getServerId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (this.productViewModel.product != null) {
            ((Product) this.productViewModel.product).setRelatedAppList(loadedRelatedApps);
        }

        Product currentProduct = (Product) this.productViewModel.product;
        if (currentProduct != null) {
            // The cached file is used only when its path is set, the file still exists and the
            // product's white background was removed. For example, a stored path whose file has
            // been deleted falls to the download branch.
            if ((currentProduct.getThumbnailLocalUrl() != null) && (new File(((Product) this.productViewModel.product).getThumbnailLocalUrl()).exists()) && currentProduct.isWhiteBackgroundRemoved()) {
                File file = new File(currentProduct.getThumbnailLocalUrl());
                // Picasso shows the default product icon in toolImage until the file is loaded.
                com.squareup.picasso.RequestCreator load = picasso.load(file);
                load.placeholder(R.drawable.default_product_icon);
                load.into(this.toolImage);
            } else {
                ToolRegistrationPresenter toolRegistrationPresenter = this.productViewModel;
                if (((Product) toolRegistrationPresenter.product) != null) {
                    io.reactivex.rxjava3.observers.DisposableObserver registration = (GpsTimeoutObserver) toolRegistrationPresenter.registration;
                    // A new download starts only when no observer is stored or the stored one is
                    // disposed, so a call that finds an undisposed observer starts nothing.
                    if (registration == null || registration.isDisposed()) {
                        // The observer is stored before subscribing, so the check above sees it on
                        // the next call.
                        toolRegistrationPresenter.registration = new GpsTimeoutObserver(toolRegistrationPresenter, 7);
                        String thumbnailUrl = ((Product) toolRegistrationPresenter.product).getThumbnailUrl();
                        String serverId = String.valueOf(((Product) toolRegistrationPresenter.product).getServerId());
                        ((ProductImageManager) toolRegistrationPresenter.gpsManager).downloadThumbnail(thumbnailUrl, serverId)
                                .subscribeOn(SchedulerProvider.scheduler()).observeOn(SchedulerProvider.scheduler())
                                .doFinally(new CleanupTask(toolRegistrationPresenter, 18))
                                .subscribe((GpsTimeoutObserver) toolRegistrationPresenter.registration);
                    }
                }
            }
            // The name is set in both thumbnail branches, including while a download is still
            // pending.
            this.toolName.setText(((Product) this.productViewModel.product).getProductName());
        }
        TextView textView2 = this.labelViewDetails;
        // The localized pattern is given one argument, the localized brand website string.
        textView2.setText(String.format(LinkUtils.getLocalizedResources(this).getString(R.string.view_details_on_dot_com), LinkUtils.getLocalizedResources(this).getString(R.string.brand_website)));
        Product actionProduct = (Product) this.productViewModel.product;
        if (actionProduct != null) {
            if (actionProduct.isPowerTool()) {
                // Only power tools get this header background; for other products the header keeps
                // what the layout gives it.
                this.headerImage.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.selector_register_power_tool_btn));
            }
            View view = this.requestInfoButton;
            ToolRegistrationPresenter presenter = this.productViewModel;
            int productServerId = actionProduct.getServerId();
            GenericSynchronizable productRegistration;
            try {
                // lets the SQLException catch compile
                if (false) {
                    throw (SQLException) null;
                }
                // The registration is looked up by the product's server id. A failed lookup is
                // treated below as having no registration.
                productRegistration = ((ProductRegistrationManager) presenter.registrationManager).dataAccess.findByServerId(productServerId);
            } catch (SQLException e) {
                e.printStackTrace();
                productRegistration = null;
            }
            // The register button hides when an active registration exists or the product cannot
            // be registered. For example, an active registration gives GONE, while no registration
            // plus isCanRegister true gives VISIBLE.
            view.setVisibility((productRegistration != null && productRegistration.isActive()) || !actionProduct.isCanRegister() ? View.GONE : View.VISIBLE);
            // Each button gets its own ProductActionClickListener, and the last argument (0 to 4)
            // tells them apart.
            this.requestInfoButton.setOnClickListener(new ProductActionClickListener(this, actionProduct, 0));

            // View details needs both a product page URL and an active product.
            if ((actionProduct.getProductPageUrl() != null) && actionProduct.isActive()) {
                this.viewDetailsButton.setVisibility(View.VISIBLE);
                this.viewDetailsButton.setOnClickListener(new ProductActionClickListener(this, actionProduct, 1));
            } else {
                this.viewDetailsButton.setVisibility(View.GONE);
            }
            if (actionProduct.hasParts()) {
                AccountManager accountManager = (AccountManager) this.productViewModel.accountManager;
                accountManager.getCountryCode();
                // Buy parts appears only for products with parts on accounts whose country code is
                // US, ignoring case. getCountryCode must not return null here.
                if (accountManager.getCountryCode().equalsIgnoreCase("US")) {
                    this.buyPartsButton.setVisibility(View.VISIBLE);
                    this.buyPartsButton.setOnClickListener(new ProductActionClickListener(this, actionProduct, 2));
                } else {
                    this.buyPartsButton.setVisibility(View.GONE);
                }
            } else {
                this.buyPartsButton.setVisibility(View.GONE);
            }
            // Request info and request demo each need their own flag plus an active product. Their
            // listeners are attached even when the views are hidden.
            this.requestInfoView.setVisibility(actionProduct.isRequestInfoEnabled() && actionProduct.isActive() ? View.VISIBLE : View.GONE);
            this.requestInfoView.setOnClickListener(new ProductActionClickListener(this, actionProduct, 3));
            this.requestDemoView.setVisibility(actionProduct.isRequestDemoEnabled() && actionProduct.isActive() ? View.VISIBLE : View.GONE);
            this.requestDemoView.setOnClickListener(new ProductActionClickListener(this, actionProduct, 4));
        }

        Product fragmentProduct = (Product) this.productViewModel.product;
        if (fragmentProduct != null) {
            // The field names do not match their contents. productInfoFragment holds the documents
            // fragment, supportFragment the videos, registrationFragment the ordering information,
            // partsFragment the service-center widget and detailsFragment the related apps.
            this.productInfoFragment = SupportDocumentsFragment.newInstance(fragmentProduct.getServerId(), Boolean.TRUE);
            this.supportFragment = VideosFragment.newInstance(((Product) this.productViewModel.product).getServerId(), true);
            int intExtra = ((Product) this.productViewModel.product).getServerId();
            Bundle bundle = new Bundle();
            // The ordering fragment's arguments are built here: the product server id and a flag
            // marking that it was opened from the support library.
            bundle.putInt("ExtraProductId", intExtra);
            bundle.putBoolean("openedFromSupportLibrary", true);
            OrderingInformationFragment orderInformationFragment = new OrderingInformationFragment();
            orderInformationFragment.setArguments(bundle);
            this.registrationFragment = orderInformationFragment;
            this.partsFragment = BaseWidgetFragment.newInstance((Product) this.productViewModel.product);
            List<RelatedApp> relatedAppList = ((Product) this.productViewModel.product).getRelatedAppList();
            // detailsFragment is created only when related apps exist. The same test guards its
            // placement below, so the two checks must stay in step.
            if (relatedAppList != null && !relatedAppList.isEmpty()) {
                this.detailsFragment = ProductInfoFragment.newInstance((Product) this.productViewModel.product, true);
            }
            // relatedApps holds containers 1, 2, 4 and 3 in that order, and never the related-apps
            // container 5.
            this.relatedApps = new ArrayList<>();
            this.relatedApps.add(this.frameContainer1);
            this.relatedApps.add(this.frameContainer2);
            this.relatedApps.add(this.frameContainer4);
            this.relatedApps.add(this.frameContainer3);
            FragmentManager supportFragmentManager = s();
            androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(supportFragmentManager);

            int documentsResId = this.frameContainer1.getId();
            ft.f(this.productInfoFragment, documentsResId);

            int videosResId = this.frameContainer2.getId();
            ft.f(this.supportFragment, videosResId);

            // partsFragment is placed only if BaseWidgetFragment.newInstance returned a
            // fragment.
            if (this.partsFragment != null) {
                int serviceCentersResId = this.frameContainer4.getId();
                ft.f(this.partsFragment, serviceCentersResId);
            }
            List<RelatedApp> currentRelatedApps = ((Product) this.productViewModel.product).getRelatedAppList();
            if (currentRelatedApps != null && !currentRelatedApps.isEmpty()) {
                int relatedAppsResId = this.frameContainer5.getId();
                ft.f(this.detailsFragment, relatedAppsResId);
            }
            // The ordering fragment is placed after the optional placements and just before
            // ft.c().
            int orderingResId = this.frameContainer3.getId();
            ft.f(this.registrationFragment, orderingResId);
            ft.c();

            this.productViewModel.pages = new com.google.common.reflect.g(this, 13);
        }

    }

    /**
     * The current value of the static field b is saved, replaced by lifecycleHelper while
     * super.onCreate runs, then put back. The layout is set only after that.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        okhttp3.internal.connection.n_2 previousBinder = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.lifecycleHelper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previousBinder;
        setContentView(R.layout.activity_product_support_library);
    }

    /**
     * Each overload first lets the parent set the content, then passes the activity to
     * lifecycleHelper, so every way of setting content ends with the same step.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.lifecycleHelper.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.lifecycleHelper.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHelper.b(this);
    }
}
