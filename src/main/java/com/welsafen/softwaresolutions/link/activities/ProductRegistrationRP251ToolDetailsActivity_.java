/*
 * Binds the RP251 tool details screen's views into its superclass fields and wraps the lifecycle
 * so that a per-activity n_2 instance takes part in every content change. onCreate puts
 * contentInjector in the static n_2.b slot only around super.onCreate, then sets the generic tool
 * details layout. Each setContentView overload calls contentInjector.b(this) after the superclass
 * has set the content. bindViews fills the fields from a ViewFinder and then calls
 * registerToolUpdateReceiver. arrangeContainers posts its work, and callSuperArrangeContainers
 * reaches the superclass version through a private helper.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.q0_2;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class ProductRegistrationRP251ToolDetailsActivity_
        extends ProductRegistrationRP251ToolDetailsActivity
        implements ViewFinder, ContentRefresher {

    /**
     * Lives as long as the activity; it is put into n_2.b only while super.onCreate runs, and it
     * is called after each of the three setContentView overloads.
     */
    public final n_2 contentInjector = new n_2(1);

    public ProductRegistrationRP251ToolDetailsActivity_() {
        new HashMap<>();
    }

    /**
     * Static entry to the superclass arrangeContainers, because the public override only posts;
     * super cannot be called from a static method, hence the private bridge.
     */
    public static void callSuperArrangeContainers(ProductRegistrationRP251ToolDetailsActivity_ activity) {
        activity.superArrangeContainers();
    }

    /**
     * Because the work is posted, callers cannot rely on the containers being arranged when this
     * returns.
     */
    @Override
    public final void arrangeContainers() {
        // Runs the superclass implementation on the UI thread
        MainThreadExecutor.post(new q0_2(this, 15));
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        // Each result is cast to the field's type, so a view of another class under one of these
        // ids fails here with ClassCastException.
        this.toolbar = (Toolbar) finder.findViewById(R.id.toolbar);
        this.productImage = (ImageView) finder.findViewById(R.id.img_tool);
        this.titleText = (TextView) finder.findViewById(R.id.tool_name);
        this.subtitleText = (TextView) finder.findViewById(R.id.serial_number);
        this.productInfoContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_4);
        this.accessoryContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_5);
        this.manualContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_6);
        this.fragmentContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_7);
        this.relatedAppsContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_8);
        this.registerContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_20);
        this.contentLayout = (LinearLayout) finder.findViewById(R.id.container_widgets);
        this.partsButton =
                (RelativeLayoutWithChevronAnimationOnTouch) finder.findViewById(R.id.btn_buy_parts);
        this.productPageButton =
                (RelativeLayoutWithChevronAnimationOnTouch) finder.findViewById(R.id.btn_view_details);
        this.scrollView = (NestedScrollView) finder.findViewById(R.id.scroll_view);
        this.placeholderView = finder.findViewById(R.id.header_separator);
        this.statusText = (TextView) finder.findViewById(R.id.label_view_details);
        this.requestInfoButton = finder.findViewById(R.id.btn_request_info);
        this.requestDemoButton = finder.findViewById(R.id.btn_request_demo);
        // This screen binds containers 1, 2, 12, 0, 13 and 9 to its own fields; frame_container_3
        // and frame_container_10, used by the press tool screen, are not looked up here.
        this.detailsContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_1);
        this.specsContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_2);
        this.ownershipContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_12);
        this.firmwareContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_0);
        this.firstContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_13);
        this.secondContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_9);
        // Called only after every field above is assigned, so it can use any of them.
        registerToolUpdateReceiver();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass initializes
        n_2 previousInjector = n_2.b;
        n_2.b = contentInjector;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previousInjector;
        // The layout is set after n_2.b is restored, so every id above must exist in this generic
        // layout with a matching view class.
        setContentView(R.layout.activity_product_registration_generic_tool_details);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentInjector.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentInjector.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentInjector.b(this);
    }

    private void superArrangeContainers() {
        super.arrangeContainers();
    }
}
