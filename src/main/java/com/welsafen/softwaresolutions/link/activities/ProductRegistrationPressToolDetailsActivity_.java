/*
 * Binds the press tool details screen's views into its superclass fields and wraps the lifecycle
 * so that a per-activity n_2 instance takes part in every content change. onCreate puts
 * contentInjector in the static n_2.b slot only around super.onCreate, then sets the press tool
 * layout. Each setContentView overload calls contentInjector.b(this) once the superclass has set
 * the content. bindViews fills the fields from a ViewFinder and then calls populateDetails.
 * updateContainerWidgets posts its work, while the static callSuperUpdateContainerWidgets reaches
 * the superclass version through a private helper.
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

public final class ProductRegistrationPressToolDetailsActivity_
        extends ProductRegistrationPressToolDetailsActivity
        implements ViewFinder, ContentRefresher {

    /**
     * Created with the activity and kept for its lifetime; it is the value placed in n_2.b during
     * onCreate and the one that every setContentView overload calls.
     */
    public final n_2 contentInjector = new n_2(1);

    public ProductRegistrationPressToolDetailsActivity_() {
        new HashMap<>();
    }

    /**
     * Static, so code holding an instance can run the superclass updateContainerWidgets; a static
     * method cannot call super itself, so it goes through superUpdateContainerWidgets.
     */
    public static void callSuperUpdateContainerWidgets(ProductRegistrationPressToolDetailsActivity_ activity) {
        activity.superUpdateContainerWidgets();
    }

    /**
     * The update is posted rather than run inline, so the containers have not changed yet when
     * this returns.
     */
    @Override
    public final void updateContainerWidgets() {
        // Runs the superclass implementation on the UI thread
        MainThreadExecutor.post(new q0_2(this, 13));
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        // Every lookup is cast to its field's type, so a layout whose view for an id has another
        // class fails here with ClassCastException.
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
        // Containers 1, 2, 3, 9 and 10 fill the press-tool-only fields; the ids above are the same
        // ones the RP251 screen binds.
        this.primaryContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_1);
        this.secondaryContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_2);
        this.tertiaryContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_3);
        this.quaternaryContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_9);
        this.statusContainer = (ContainerWidget) finder.findViewById(R.id.frame_container_10);
        // Called last, after every field above has been assigned.
        populateDetails();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass initializes
        n_2 previousInjector = n_2.b;
        n_2.b = contentInjector;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previousInjector;
        // Runs after n_2.b is restored, so the overload below calls this activity's own
        // contentInjector while the static slot holds its earlier value again.
        setContentView(R.layout.activity_product_registration_press_tool_details);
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

    private void superUpdateContainerWidgets() {
        super.updateContainerWidgets();
    }
}
