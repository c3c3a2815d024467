/*
 * Extends the power-drive tool details activity with view lookup and lifecycle wiring. onCreate
 * puts this activity's injector into the static n_2.b slot for the duration of the superclass
 * onCreate, then restores the old value and sets the layout. Each setContentView overload hands
 * the activity to the injector after the superclass has installed the content. bindViews fills
 * every view field of the superclass from fixed resource ids and ends by calling
 * registerToolUpdateReceiver. arrangeContainers is replaced by a task posted to the main thread,
 * and the superclass version is reachable only through the static runSuperArrangeContainers.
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

public final class ProductRegistrationPowerDriveToolDetailsActivity_ extends ProductRegistrationPowerDriveToolDetailsActivity
  implements ViewFinder, ContentRefresher
{

  /**
   * Created once per activity in the constructor. It is installed as n_2.b only while
   * super.onCreate runs, and it receives this activity after every setContentView call.
   */
  public final n_2 injector;

  public ProductRegistrationPowerDriveToolDetailsActivity_() {
    this.injector = new n_2(1);
    new HashMap();
  }

  /**
   * Static entry point for code outside the class to run the superclass arrangeContainers, which
   * the override below does not call directly.
   */
  public static void runSuperArrangeContainers(ProductRegistrationPowerDriveToolDetailsActivity_ activity) {
    activity.bleReceiver();
  }

  /**
   * A super call can only be written in an instance method, so the static method above needs this
   * private helper to get past the overriding arrangeContainers.
   */
  private void bleReceiver() {
    super.arrangeContainers();
  }

  // The superclass implementation is run through the dispatcher.
  @Override
  public final void arrangeContainers() {
    // The work is queued on the main thread instead of running inside the caller, so it happens
    // after the current call stack returns.
    MainThreadExecutor.post(new q0_2(this, 12));
  }

  /**
   * Every field is assigned before registerToolUpdateReceiver (which loads the details), so it sees the complete
   * set of views.
   */
  @Override
  public final void bindViews(ViewFinder viewFinder) {
    // The numeric suffixes of the frame_container ids do not follow field order (frame_container_0
    // goes to firmwareContainer, frame_container_20 to registerContainer), so match fields by id
    // when the layout changes.
    this.toolbar = (Toolbar)viewFinder.findView(R.id.toolbar);
    this.productImage = (ImageView)viewFinder.findView(R.id.img_tool);
    this.titleText = (TextView)viewFinder.findView(R.id.tool_name);
    this.subtitleText = (TextView)viewFinder.findView(R.id.serial_number);
    this.productInfoContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_4);
    this.accessoryContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_5);
    this.manualContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_6);
    this.fragmentContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_7);
    this.relatedAppsContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_8);
    this.registerContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_20);
    this.contentLayout = (LinearLayout)viewFinder.findView(R.id.container_widgets);
    this.partsButton = (RelativeLayoutWithChevronAnimationOnTouch)viewFinder.findView(R.id.btn_buy_parts);
    this.productPageButton = (RelativeLayoutWithChevronAnimationOnTouch)viewFinder.findView(R.id.btn_view_details);
    this.scrollView = (NestedScrollView)viewFinder.findView(R.id.scroll_view);
    this.placeholderView = viewFinder.findView(R.id.header_separator);
    this.statusText = (TextView)viewFinder.findView(R.id.label_view_details);
    this.requestInfoButton = viewFinder.findView(R.id.btn_request_info);
    this.requestDemoButton = viewFinder.findView(R.id.btn_request_demo);
    this.detailsContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_1);
    this.specsContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_2);
    this.ownershipContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_12);
    this.firmwareContainer = (ContainerWidget)viewFinder.findView(R.id.frame_container_0);
    registerToolUpdateReceiver();
  }

  // This activity's notifier is active only while the superclass is being created.
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The previous value is saved so that, once super.onCreate returns, n_2.b holds what it held
    // before this activity was created.
    n_2 previousNotifier = n_2.b;
    n_2.b = this.injector;
    n_2.c(this);
    super.onCreate(savedInstanceState);
    n_2.b = previousNotifier;
    // This runs after the restore and goes through the override below, so the injector receives
    // the activity once the layout's views exist.
    setContentView(R.layout.activity_product_registration_generic_tool_details);
  }

  /**
   * Each overload calls the superclass first, so the view hierarchy is already in place when
   * injector.b is given the activity.
   */
  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.injector.b(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.injector.b(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.injector.b(this);
  }
}
