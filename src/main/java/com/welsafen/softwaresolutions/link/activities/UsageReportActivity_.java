/*
 * Subclass of UsageReportActivity that moves its UI update methods onto the main thread. Each
 * override posts a runnable to MainThreadExecutor; when run, that runnable calls a static
 * callSuper bridge, which calls a private super$ method holding a super call, since a runnable
 * cannot reach the superclass body on the activity directly. onCreate sets activity_usage_layout
 * after the superclass is built, each setContentView override hands this activity to viewInjector,
 * and bindViews fills the view fields and then calls setupViews.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.CircleProgress;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;

import threading.MainThreadExecutor;

import views.ContentRefresher;
import views.ViewFinder;

public final class UsageReportActivity_
  extends UsageReportActivity
  implements ViewFinder, ContentRefresher
{

  public final n_2 viewInjector = new n_2(1);

  public UsageReportActivity_() {
    new HashMap<Class<?>, Object>();
  }

  // Static bridges that let the posted runnables run the superclass implementations.

  public static void callSuperUpdateEstimatedTime(UsageReportActivity_ activity, int b, int c) {
    activity.super$updateEstimatedTime(b, c);
  }

  public static void callSuperSetCircleProgress(UsageReportActivity_ activity, int adjustedProgress) {
    activity.super$setCircleProgress(adjustedProgress);
  }

  public static void callSuperSetContainerVisibility(UsageReportActivity_ activity, int visibility) {
    activity.super$setContainerVisibility(visibility);
  }

  public static void callSuperShowLoadingProgress(UsageReportActivity_ activity, int loadingProgress) {
    activity.super$showLoadingProgress(loadingProgress);
  }

  public static void callSuperShowSyncFailed(UsageReportActivity_ activity) {
    activity.super$showSyncFailed();
  }

  public static void callSuperUpdateSyncStatus(UsageReportActivity_ activity) {
    activity.super$updateSyncStatus();
  }

  /**
   * Entry used by DispatchRunnable type 0.
   */
  public static void callSuperSetLoadingState(UsageReportActivity_ activity, int retryState, boolean isLoading) {
    activity.super$setLoadingState(retryState, isLoading);
  }

  @Override
  public final void showLoadingProgress(final int loadingProgress) {
    MainThreadExecutor.post(new UsageReportActionRunnable(this, loadingProgress, 2));
  }

  @Override
  public final void setLoadingState(final int retryState, final boolean isLoading) {
    // DispatchRunnable takes retryState first and the type code 0 second, which routes back to
    // callSuperSetLoadingState.
    MainThreadExecutor.post(new DispatchRunnable(retryState, 0, this, isLoading));
  }

  @Override
  public final void setCircleProgress(final int adjustedProgress) {
    MainThreadExecutor.post(new UsageReportActionRunnable(this, adjustedProgress, 0));
  }

  @Override
  public final void setContainerVisibility(final int visibility) {
    MainThreadExecutor.post(new UsageReportActionRunnable(this, visibility, 1));
  }

  @Override
  public final void updateEstimatedTime(final int b, final int c) {
    MainThreadExecutor.post(new MainTabsRunnable2(b, this, c, 0));
  }

  @Override
  public final void updateSyncStatus() {
    // UsageReportRunnable mode 1 calls callSuperUpdateSyncStatus; showSyncFailed below uses mode 0
    // for callSuperShowSyncFailed.
    MainThreadExecutor.post(new UsageReportRunnable(this, 1));
  }

  @Override
  public final void bindViews(ViewFinder finder) {
    {
      toolbar = (Toolbar) finder.findView(R.id.toolbar);
      recyclerView = (RecyclerView) finder.findView(R.id.usage_recycler_view);
      syncCompletedIcon = (ImageView) finder.findView(R.id.sync_completed_icon);
      voltageCircleProgress = (CircleProgress) finder.findView(R.id.voltage_circle_progress);
      containerCircleProgress = finder.findView(R.id.container_circle_progress);
      estimatedTimeText = (TextView) finder.findView(R.id.txt_estimated_time_remaining);
      retryIcon = (ImageView) finder.findView(R.id.retry_icon);
      syncStatusText = (TextView) finder.findView(R.id.sync_status);
      progressBar = finder.findView(R.id.progress_bar);
    }
    setupViews();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Make this activity's notifier current while the superclass is created.
    n_2 previousViewInjector = n_2.b;
    n_2.b = viewInjector;
    n_2.c(this);
    super.onCreate(savedInstanceState);
    n_2.b = previousViewInjector;
    // Set after the previous injector is restored, so the setContentView override below passes
    // this activity to viewInjector.
    setContentView(R.layout.activity_usage_layout);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.b(this);
  }

  @Override
  public final void showSyncFailed() {
    MainThreadExecutor.post(new UsageReportRunnable(this, 0));
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.b(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.b(this);
  }

  /**
   * Calling updateEstimatedTime on the instance would reach the posting override and queue another
   * runnable each time; super here reaches the body in UsageReportActivity, and the other super$
   * methods below work the same way.
   */
  private void super$updateEstimatedTime(int b, int c) {
    super.updateEstimatedTime(b, c);
  }

  private void super$setCircleProgress(int adjustedProgress) {
    super.setCircleProgress(adjustedProgress);
  }

  private void super$setContainerVisibility(int visibility) {
    super.setContainerVisibility(visibility);
  }

  private void super$showLoadingProgress(int loadingProgress) {
    super.showLoadingProgress(loadingProgress);
  }

  private void super$showSyncFailed() {
    super.showSyncFailed();
  }

  private void super$updateSyncStatus() {
    super.updateSyncStatus();
  }

  private void super$setLoadingState(int retryState, boolean isLoading) {
    super.setLoadingState(retryState, isLoading);
  }

}
