/*
 * Wires the product registration details screen: it binds views from a ViewFinder and builds the
 * widget fragments for the registration read from registrationState. onCreate swaps this
 * instance's viewInjector into the static n_2.b around super.onCreate, then inflates
 * activity_product_registration_details. Every setContentView overload passes the activity to
 * viewInjector.b after the base class has set the content. bindViews assigns all view fields
 * first, then runs toolbar setup, fragment creation, setupContainers, reloadProduct and the status
 * label update in that order.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment;
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment;
import com.welsafen.softwaresolutions.link.fragments.VideosFragment;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RelatedApp;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class ProductRegistrationDetailsActivity_ extends ProductRegistrationDetailsActivity
    implements ViewFinder, ContentRefresher
{

    /**
     * Created once per activity with argument 1. onCreate places it in n_2.b only while the base
     * class is created, and each setContentView overload calls its b method with this activity.
     */
    public final n_2 viewInjector = new n_2(1);

    public ProductRegistrationDetailsActivity_()
    {
        new HashMap();
    }

    /**
     * Every view is read by id before any other step, so the later steps see populated fields.
     * When registrationState.e is null, no button update happens and no fragment is created, but
     * setupContainers, reloadProduct and the status label still run.
     */
    @Override
    public final void bindViews(ViewFinder viewfinder)
    {
        toolbar = (Toolbar)viewfinder.findView(R.id.toolbar);
        productImage = (ImageView)viewfinder.findView(R.id.img_tool);
        titleText = (TextView)viewfinder.findView(R.id.tool_name);
        subtitleText = (TextView)viewfinder.findView(R.id.serial_number);
        productInfoContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_4);
        accessoryContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_5);
        manualContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_6);
        fragmentContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_7);
        relatedAppsContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_8);
        registerContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_20);
        contentLayout = (LinearLayout)viewfinder.findView(R.id.container_widgets);
        partsButton = (RelativeLayoutWithChevronAnimationOnTouch)viewfinder.findView(R.id.btn_buy_parts);
        productPageButton = (RelativeLayoutWithChevronAnimationOnTouch)viewfinder.findView(R.id.btn_view_details);
        scrollView = (NestedScrollView)viewfinder.findView(R.id.scroll_view);
        placeholderView = viewfinder.findView(R.id.header_separator);
        statusText = (TextView)viewfinder.findView(R.id.label_view_details);
        requestInfoButton = viewfinder.findView(R.id.btn_request_info);
        requestDemoButton = viewfinder.findView(R.id.btn_request_demo);
        setupToolbar();
        // Two handlers are bound to this activity, differing only in the integer 1 or 2 passed
        // with it.
        dialogListener = new ProductDetailsActionHandler(this, 1);
        secondaryDialogListener = new ProductDetailsActionHandler(this, 2);
        ProductRegistration registration = (ProductRegistration)registrationState.e;
        if (registration != null)
        {
            // The buttons are updated from registrationState.d applied to the registration's
            // product id.
            int i = registration.getProductId();
            updateButtons(registrationState.d(i));
        }
        ProductRegistration currentRegistration = (ProductRegistration)registrationState.e;
        if (currentRegistration != null)
        {
            // All fragments below are keyed by the same product id taken from the registration.
            pdpFragment = BaseWidgetFragment.newInstance(currentRegistration != null ? registrationState.d(currentRegistration.getProductId()) : null);
            featureFragment = SupportDocumentsFragment.newInstance(((ProductRegistration)registrationState.e).getProductId(), Boolean.valueOf(false));
            int j = ((ProductRegistration)registrationState.e).getProductId();
            // Ordering information receives its input as Bundle arguments: a registration with
            // product id 42 gives ExtraProductId=42 and openedFromSupportLibrary=false.
            Bundle bundle = new Bundle();
            bundle.putInt("ExtraProductId", j);
            bundle.putBoolean("openedFromSupportLibrary", false);
            OrderingInformationFragment orderingInformationFragment = new OrderingInformationFragment();
            orderingInformationFragment.setArguments(bundle);
            serviceFragment = orderingInformationFragment;
            // detailsFragment is created only when the registration has a product whose related
            // app list is non-null and non-empty. Otherwise the field keeps its previous value.
            if (((ProductRegistration)registrationState.e).getProduct() != null)
            {
                List<RelatedApp> relatedAppList = ((ProductRegistration)registrationState.e).getProduct().getRelatedAppList();
                if (relatedAppList != null && !relatedAppList.isEmpty())
                    detailsFragment = ProductInfoFragment.newInstance(((ProductRegistration)registrationState.e).getProduct(), false);
            }
            supportFragment = VideosFragment.newInstance(((ProductRegistration)registrationState.e).getProductId(), false);
        }
        setupContainers();
        reloadProduct();
        // scheduleUpdate runs only when registrationState.c is true.
        if (registrationState.c)
            scheduleUpdate((ProductRegistration)registrationState.e);
        // The localized brand_website string fills the placeholder in view_details_on_dot_com.
        statusText.setText(String.format(LinkUtils.getLocalizedResources(this).getString(R.string.view_details_on_dot_com), new Object[] {
            LinkUtils.getLocalizedResources(this).getString(R.string.brand_website)
        }));
    }

    /**
     * n_2.c receives the activity before the base onCreate runs. The previous n_2.b is put back
     * right after super.onCreate and before the layout is inflated, so the swap covers only the
     * base class creation.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        // The notifier is installed globally only while the base class is being created
        n_2 lifecyclebinder = n_2.b;
        n_2.b = viewInjector;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = lifecyclebinder;
        setContentView(R.layout.activity_product_registration_details);
    }

    /**
     * The base class sets the content first, so the view already exists when viewInjector.b is
     * handed the activity.
     */
    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.b(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.b(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.b(this);
    }
}
