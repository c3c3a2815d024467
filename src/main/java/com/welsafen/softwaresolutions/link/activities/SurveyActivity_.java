/*
 * Subclass of SurveyActivity that wires its views once a layout is set. onCreate builds the
 * superclass first and only then sets activity_survey, and each setContentView override calls the
 * superclass before handing this activity to viewInjector. bindViews, given a ViewFinder, looks up
 * the web view and toolbar by id and calls setupToolbarAndWebView.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;

import views.ContentRefresher;
import views.ViewFinder;

public final class SurveyActivity_
  extends SurveyActivity
  implements ViewFinder, ContentRefresher
{

  public final n_2 viewInjector = new n_2(1);

  public SurveyActivity_() {
      new HashMap<>();
    }

  @Override
  public final void bindViews(ViewFinder finder) {
    {
      webView = (WebView) finder.findView(R.id.survey_web_view);
      toolbar = (Toolbar) finder.findView(R.id.toolbar);
    }
    // Runs only after both fields have been assigned from the finder.
    setupToolbarAndWebView();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Make this activity's notifier current while the superclass is created.
    n_2 previousViewInjector = n_2.b;
    n_2.b = viewInjector;
    n_2.c(this);
    super.onCreate(savedInstanceState);
    n_2.b = previousViewInjector;
    // The layout is set after the previous injector is restored, so the setContentView override
    // below passes this activity to its own viewInjector.
    setContentView(R.layout.activity_survey);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.b(this);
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

}
