/*
 * Subclass of LoginActivity that sets the login layout in onCreate. Around the base onCreate it
 * swaps and restores the helper's static slot like the other activity subclasses, and each
 * setContentView overload calls the helper afterwards. bindViews assigns the pager and toolbar on
 * every call but runs setup only on the first. That setup can show a one-time session-expired
 * dialog. It then seeds the page history with the existing-account page after any earlier
 * successful login, or with the login page otherwise. Last, it attaches the pager adapter with the
 * intent extras and opens the seeded page.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.MainPagerAdapter;
import views.ContentRefresher;
import views.ViewFinder;

public final class LoginActivity_ extends LoginActivity
        implements ViewFinder, ContentRefresher {

    public final okhttp3.internal.connection.n_2 helper2 =
            new okhttp3.internal.connection.n_2(1);

    public LoginActivity_() {
        new HashMap();
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        viewPager = (ViewPager) finder.findView(R.id.view_pager);
        toolbar   = (Toolbar) finder.findView(R.id.toolbar);
        // The flag makes the setup below run once, even if bindViews is called again.
        if (!viewsInitialized) {
            viewsInitialized = true;
            // Exceptions while installing the toolbar are printed and ignored, so setup goes on.
            try {
                w(toolbar);
                v().o0(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored flag is cleared with a synchronous commit before the dialog shows, so the
            // notice appears once for each expiry.
            if (((AccountManager) viewModel.accountManager).appPreferences.preferences.getBoolean("session_expired", false)) {
                Dialog currentDialog = dialog2;
                // If an earlier dialog is still showing, nothing here runs and the flag stays set.
                if (currentDialog == null || !currentDialog.isShowing()) {
                    cloudSyncService4.stopSync(this);
                    ((AccountManager) viewModel.accountManager).appPreferences.preferences.edit()
                            .putBoolean("session_expired", false).commit();
                    com.afollestad.materialdialogs.k_2 dialog = DialogHelper.createOneButtonDialog(
                            this,
                            null,
                            LinkUtils.getLocalizedResources(this).getString(R.string.your_session_has_expired_please_sign_in_again_to_continue),
                            LinkUtils.getLocalizedResources(this).getString(R.string.ok),
                            null);
                    dialog2 = dialog;
                    dialog.show();
                }
            }
            // Example: with this flag true the history starts as [1], the existing-account page,
            // and pressing back there leaves the activity.
            boolean loggedInAtLeastOnce = ((AccountManager) viewModel.accountManager).appPreferences.preferences.getBoolean("atLeaseOneSuccessfulLoginPerformed", false);
            ArrayList pageHistory = this.pageHistory;
            if (loggedInAtLeastOnce) {
                pageHistory.add(PAGE_INDEX_EXISTS);
            } else {
                pageHistory.add(PAGE_INDEX_LOGIN);
            }
            // Runs before the adapter exists; with one page stacked the up arrow is hidden.
            updateBackButton();
            MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(s(), 1);
            pagerAdapter = mainPagerAdapter;
            // The intent extras are handed to the adapter before it is attached to the pager.
            mainPagerAdapter.arguments = extras;
            viewPager.setAdapter(pagerAdapter);
            viewPager.setEnabled(false);
            // Opens the seeded page directly rather than through navigateTo, so the history does
            // not get the index twice.
            viewPager.setCurrentItem((int) pageHistory.get(0));
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the base class is created
        okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = helper2;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previous;
        setContentView(R.layout.activity_login);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper2.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        helper2.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper2.b(this);
    }
}
