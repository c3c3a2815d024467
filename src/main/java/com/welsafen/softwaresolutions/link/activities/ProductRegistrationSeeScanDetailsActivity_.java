/*
 * Binds the SeeScan tool registration-details screen. onCreate sets n_2.b to this activity's
 * callbackRegistry only while super.onCreate runs, then sets the layout. Each setContentView
 * overload passes this activity to callbackRegistry.b after the content is set. bindViews takes a
 * ViewFinder and looks up every widget by id into fields inherited from
 * ProductRegistrationSeeScanDetailsActivity. It then builds the widget fragments from the
 * presenter's ProductRegistration and RegisteredBLESeeScanTool values, calls setupContainers and
 * reloadProduct, posts the tool's in-range state to the UI thread and, for a new registration,
 * schedules an update.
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
import com.welsafen.softwaresolutions.link.fragments.BaseWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment;
import com.welsafen.softwaresolutions.link.fragments.ProductInfoFragment;
import com.welsafen.softwaresolutions.link.fragments.SeeScanStatusFragment;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolLocationFragment;
import com.welsafen.softwaresolutions.link.fragments.VideosFragment;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class ProductRegistrationSeeScanDetailsActivity_
extends ProductRegistrationSeeScanDetailsActivity
implements ViewFinder, ContentRefresher {
    /**
     * Created with argument 1 and kept for the activity's whole life: onCreate installs it in
     * n_2.b around the superclass call, and every setContentView overload hands it this activity.
     */
    public final n_2 callbackRegistry = new n_2(1);

    public ProductRegistrationSeeScanDetailsActivity_() {
        new HashMap();
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        // Each lookup is cast to its widget type, so an id resolving to a different view class
        // fails with ClassCastException; frame_container_1 and 2 fill frameContainer1 and 2, while
        // containers 4 to 8 and 20 fill the named container fields.
        this.toolbar = (Toolbar) viewFinder.findViewById(R.id.toolbar);
        this.productImage = (ImageView) viewFinder.findViewById(R.id.img_tool);
        this.titleText = (TextView) viewFinder.findViewById(R.id.tool_name);
        this.subtitleText = (TextView) viewFinder.findViewById(R.id.serial_number);
        this.productInfoContainer = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_4);
        this.accessoryContainer = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_5);
        this.manualContainer = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_6);
        this.fragmentContainer = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_7);
        this.relatedAppsContainer = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_8);
        this.registerContainer = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_20);
        this.contentLayout = (LinearLayout) viewFinder.findViewById(R.id.container_widgets);
        this.partsButton = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.btn_buy_parts);
        this.productPageButton = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.btn_view_details);
        this.scrollView = (NestedScrollView) viewFinder.findViewById(R.id.scroll_view);
        this.placeholderView = viewFinder.findViewById(R.id.header_separator);
        this.statusText = (TextView) viewFinder.findViewById(R.id.label_view_details);
        this.requestInfoButton = viewFinder.findViewById(R.id.btn_request_info);
        this.requestDemoButton = viewFinder.findViewById(R.id.btn_request_demo);
        this.frameContainer1 = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_1);
        this.frameContainer2 = (ContainerWidget) viewFinder.findViewById(R.id.frame_container_2);
        // Called only once the toolbar field has been assigned from R.id.toolbar above.
        this.setupToolbar();
        // Two SeeScanDetailsTask instances on this activity, told apart by the second argument 0
        // or 1, become the primary and secondary dialog listeners.
        this.dialogListener = new SeeScanDetailsTask(this, 0);
        this.secondaryDialogListener = new SeeScanDetailsTask(this, 1);
        // The buttons change only when a tool exists, it has a connected tool model, and that
        // model's product id resolves to a Product through presenter.j; if any link is missing the
        // buttons stay as they are.
        RegisteredBLETool registeredTool = (RegisteredBLESeeScanTool) this.presenter.g;
        if (registeredTool != null && registeredTool.getConnectedToolModel() != null) {
            int connectedProductId = registeredTool.getConnectedToolModel().getProductId();
            Product connectedProduct = this.presenter.j(connectedProductId);
            if (connectedProduct != null) {
                this.updateButtons(connectedProduct);
            }
        }
        // Without a registration, none of the fragment fields below are assigned, yet
        // setupContainers and reloadProduct still run.
        ProductRegistration registration = (ProductRegistration) this.presenter.d;
        if (registration != null) {
            // presenter.j is called with the registration's product id several times below; here
            // its result goes straight to BaseWidgetFragment.newInstance without a null check.
            this.pdpFragment = BaseWidgetFragment.newInstance(this.presenter.j(registration.getProductId()));
            RegisteredBLESeeScanTool seeScanTool = (RegisteredBLESeeScanTool) this.presenter.g;
            Bundle statusArguments = new Bundle();
            // The stored value is the RegisteredBLESeeScanTool, not the registration, even though
            // the key reads productregistration.
            statusArguments.putSerializable("productregistration", seeScanTool);
            SeeScanStatusFragment statusFragment = new SeeScanStatusFragment();
            statusFragment.setArguments(statusArguments);
            // Despite the Id suffix, frameContainer1Id and frameContainer2Id hold fragments: the
            // status fragment and the tool-location fragment for the same tool.
            this.frameContainer1Id = statusFragment;
            this.frameContainer2Id = ToolLocationFragment.newInstance((RegisteredBLESeeScanTool) this.presenter.g);
            this.featureFragment = SupportDocumentsFragment.newInstance(((ProductRegistration) this.presenter.d).getProductId(), Boolean.FALSE);
            Product product = this.presenter.j(((ProductRegistration) this.presenter.d).getProductId());
            // Related apps are only shown when the product has any
            if (product != null && !((ProductRepository) this.presenter.e).getRelatedApps(product).isEmpty()) {
                this.detailsFragment = ProductInfoFragment.newInstance(product, false);
            }
            this.supportFragment = VideosFragment.newInstance(((ProductRegistration) this.presenter.d).getProductId(), false);
            int productId = ((ProductRegistration) this.presenter.d).getProductId();
            // The ordering fragment gets the product id under ExtraProductId and false under
            // openedFromSupportLibrary, matching the false passed to the videos fragment above.
            Bundle orderingArguments = new Bundle();
            orderingArguments.putInt("ExtraProductId", productId);
            orderingArguments.putBoolean("openedFromSupportLibrary", false);
            OrderingInformationFragment orderingFragment = new OrderingInformationFragment();
            orderingFragment.setArguments(orderingArguments);
            this.serviceFragment = orderingFragment;
        }
        // Runs after the fragments are built and after the views are injected, so it sees both;
        // then the thumbnail and the product name are loaded.
        this.setupContainers();
        this.reloadProduct();
        // The tool is read again; when present, its isInRange value is captured now and handed,
        // with the code 2, to the a_2 runnable that runOnUiThread executes.
        RegisteredBLETool inRangeTool = (RegisteredBLESeeScanTool) this.presenter.g;
        if (inRangeTool != null) {
            boolean inRange = inRangeTool.isInRange();
            this.runOnUiThread(new com.google.firebase.installations.a_2(this, 2, inRange));
        }
        // Only a newly created registration triggers scheduleUpdate, with the presenter's
        // registration as it stands at this point.
        if (this.newRegistration) {
            this.scheduleUpdate((ProductRegistration) this.presenter.d);
        }
        // The label is the localized view_details_on_dot_com format string with the localized
        // brand_website string placed in its placeholder.
        this.statusText.setText(String.format(LinkUtils.getLocalizedContext(this).getString(R.string.view_details_on_dot_com), LinkUtils.getLocalizedContext(this).getString(R.string.brand_website)));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's notifier current while the superclass is created
        n_2 previousRegistry = n_2.b;
        n_2.b = this.callbackRegistry;
        n_2.c(this);
        super.onCreate(bundle);
        // The previous n_2.b is put back right after super.onCreate, so the swap covers only the
        // superclass creation; n_2.c receives this activity before that.
        n_2.b = previousRegistry;
        // This call goes to the override below, so callbackRegistry.b(this) also runs once the
        // layout is set.
        this.setContentView(R.layout.activity_product_registration_seescan_details);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The superclass installs the content first, so callbackRegistry.b gets this activity only
        // after its content is set.
        this.callbackRegistry.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // The other two overloads keep the same order: content first, then
        // callbackRegistry.b(this).
        super.setContentView(view, layoutParams);
        this.callbackRegistry.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.callbackRegistry.b(this);
    }
}
