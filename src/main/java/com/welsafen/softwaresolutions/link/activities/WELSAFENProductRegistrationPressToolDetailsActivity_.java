/*
 * Binds the press-tool registration details layout into the parent's fields and decides which
 * extra fragments the screen gets. bindViews creates a ControlModeFragment only for a PT10 tool,
 * and a ToolStatusWidgetFragment for any press tool where is_RP_219 is false. It then calls
 * populateDetails. updateContainerWidgets does not reorder at once: it posts a task to
 * MainThreadExecutor, and the static runSuperUpdateContainerWidgets lets outside code reach the
 * parent's version. onCreate installs lifecycleHelper into the helper's static field b only while
 * super.onCreate runs, then sets the layout, and each setContentView overload passes the activity
 * to that helper.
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
import com.welsafen.softwaresolutions.link.fragments.ControlModeFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolStatusWidgetFragment;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolEditViewModel;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class WELSAFENProductRegistrationPressToolDetailsActivity_ extends WELSAFENProductRegistrationPressToolDetailsActivity implements ViewFinder, ContentRefresher {
    /**
     * Per-activity helper that onCreate installs into the static field b, and that receives the
     * activity after every setContentView call.
     */
    public final okhttp3.internal.connection.n_2 lifecycleHelper = new okhttp3.internal.connection.n_2(1);

    public WELSAFENProductRegistrationPressToolDetailsActivity_() {
        new HashMap<>();
    }

    // Lets code outside this class run the parent implementation of updateContainerWidgets().
    public static void runSuperUpdateContainerWidgets(WELSAFENProductRegistrationPressToolDetailsActivity_ activity) {
        activity.callSuperUpdateContainerWidgets();
    }

    @Override
    public final void updateContainerWidgets() {
        // The reordering is deferred to a posted task, so containerViews is unchanged when this
        // returns.
        threading.MainThreadExecutor.post(new androidx.appcompat.app.q0_2(this, 16));
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        this.toolbar = (Toolbar) finder.findView(R.id.toolbar);
        this.productImage = (ImageView) finder.findView(R.id.img_tool);
        this.titleText = (TextView) finder.findView(R.id.tool_name);
        this.subtitleText = (TextView) finder.findView(R.id.serial_number);
        this.productInfoContainer = (ContainerWidget) finder.findView(R.id.frame_container_4);
        this.accessoryContainer = (ContainerWidget) finder.findView(R.id.frame_container_5);
        this.manualContainer = (ContainerWidget) finder.findView(R.id.frame_container_6);
        this.fragmentContainer = (ContainerWidget) finder.findView(R.id.frame_container_7);
        this.relatedAppsContainer = (ContainerWidget) finder.findView(R.id.frame_container_8);
        this.registerContainer = (ContainerWidget) finder.findView(R.id.frame_container_20);
        this.contentLayout = (LinearLayout) finder.findView(R.id.container_widgets);
        this.partsButton = (RelativeLayoutWithChevronAnimationOnTouch) finder.findView(R.id.btn_buy_parts);
        this.productPageButton = (RelativeLayoutWithChevronAnimationOnTouch) finder.findView(R.id.btn_view_details);
        this.scrollView = (NestedScrollView) finder.findView(R.id.scroll_view);
        this.placeholderView = finder.findView(R.id.header_separator);
        this.statusText = (TextView) finder.findView(R.id.label_view_details);
        this.requestInfoButton = finder.findView(R.id.btn_request_info);
        this.requestDemoButton = finder.findView(R.id.btn_request_demo);
        this.primaryContainer = (ContainerWidget) finder.findView(R.id.frame_container_1);
        this.secondaryContainer = (ContainerWidget) finder.findView(R.id.frame_container_2);
        this.tertiaryContainer = (ContainerWidget) finder.findView(R.id.frame_container_3);
        this.quaternaryContainer = (ContainerWidget) finder.findView(R.id.frame_container_9);
        this.statusContainer = (ContainerWidget) finder.findView(R.id.frame_container_10);
        this.pressToolContainer = (ContainerWidget) finder.findView(R.id.frame_container_11);
        // Both the press tool and the registration's tool must be non-null. Otherwise neither
        // fragment is created here, and populateDetails still runs.
        if ((this.viewModel.pressTool != null) && (this.viewModel.registration.getRegisteredBLETool() != null)) {
            // The registration's tool must be a RegisteredBLEPressTool or this cast fails.
            if (((RegisteredBLEPressTool) this.viewModel.registration.getRegisteredBLETool()).isToolPT10()) {
                PressToolEditViewModel viewModel = this.viewModel;
                RegisteredBLEPressTool pressTool = viewModel.pressTool;
                ProductRegistration registration = viewModel.registration;
                ControlModeFragment controlModeFragment = new ControlModeFragment();
                Bundle args = new Bundle();
                // The fragment receives both the press tool and its registration as serializable
                // arguments.
                args.putSerializable("extraRegisteredBLETool", pressTool);
                args.putSerializable("extraProductRegistration", registration);
                controlModeFragment.setArguments(args);
                this.pt10DetailsFragment = controlModeFragment;
            }
            PressToolEditViewModel viewModel2 = this.viewModel;
            // Press tools for which is_RP_219 returns true get no status widget, so
            // productFragment keeps its previous value.
            if (!viewModel2.pressTool.is_RP_219()) {
                RegisteredBLEPressTool pressTool2 = this.viewModel.pressTool;
                Bundle args2 = new Bundle();
                // The key "productregistration" holds the press tool itself, not a registration.
                args2.putSerializable("productregistration", pressTool2);
                ToolStatusWidgetFragment toolStatusFragment = new ToolStatusWidgetFragment();
                toolStatusFragment.setArguments(args2);
                this.productFragment = toolStatusFragment;
            }
        }
        // Runs after the fragment choices, whichever branches were taken.
        populateDetails();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous static value is restored after super.onCreate, and only then is the layout
        // set.
        okhttp3.internal.connection.n_2 previousBinder = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.lifecycleHelper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previousBinder;
        setContentView(R.layout.activity_product_registration_press_tool_details);
    }

    /**
     * Each overload lets the parent set the content first, then passes the activity to
     * lifecycleHelper.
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

    /**
     * Private bridge so the static runSuperUpdateContainerWidgets can reach the parent's
     * updateContainerWidgets, which this class overrides.
     */
    private void callSuperUpdateContainerWidgets() {
        super.updateContainerWidgets();
    }
}
