/*
 * Screen that shows a survey page from the SURVEY_URL extra in a WebView, and closes at once when
 * that extra is null or empty. On resume it styles the status and navigation bars for a white
 * background. setupToolbarAndWebView sets the toolbar title and loads the URL.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import compat.ContextColorHelper;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public class SurveyActivity extends SessionActivity{

    public String surveyUrl;
    public WebView webView;
    public Toolbar toolbar;

    @Override
    public final void onBackPressed() {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surveyUrl = getIntent().getStringExtra("SURVEY_URL");
        if(LinkUtils.isNullOrEmpty(surveyUrl)) {
            // finish() only schedules the close; onCreate still returns normally.
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces all visibility flags with the light-status-bar flag. The call below
            // then reads it back and adds bit 16, since white's darkness score is 0. On API 23 to
            // 25 only the status flag is applied, because the navigation step needs API 26.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            applyNavigationBarTheme(this, ContextColorHelper.getColor(this,R.color.white));
        }
    }


    /**
     * toolbar and webView must be assigned before this is called. JavaScript is enabled and a
     * NoRedirectWebViewClient is installed before the URL is loaded.
     */
    public final void setupToolbarAndWebView() {
        w(toolbar);
        v().q0(0.0f);
        v().m0(true);
        v().n0(true);
        v().v0(LinkUtils.getLocalizedResources(this).getString(R.string.loan_request));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new NoRedirectWebViewClient());

        //Load the survey page in the WebView
        webView.loadUrl(surveyUrl);
    }

}
