/*
 * Hosts the onboarding pages of the initial setup in a view pager the user cannot swipe. onCreate
 * builds the account manager, two sync services and the view model, and reads the login flag and
 * extras from the intent. setupViews runs once viewPager is set: it attaches the adapter, paints
 * the status bar black and posts one of two steps to the pager, depending on whether the session
 * was closed on the welcome screen. stopInitialSync disposes the sync observer held by the second
 * page's view model.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.NonSwipeableViewPager;
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerC;
import com.welsafen.softwaresolutions.link.fragments.WelcomeFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.SyncObserver;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.viewmodels.InitialSetupViewModel;

import adapters.OnboardingPagerAdapter;
import lifecycle.ToolFilter;

public class InitialSetupActivity extends BaseActivityWithoutPermissions
        implements FragmentMarkerC, WelcomeFragment.OnContinueClickedListener {

    public InitialSetupViewModel viewModel;

    public CloudSyncServicePostLollipop cloudSyncService3;

    public NonSwipeableViewPager viewPager;

    public OnboardingPagerAdapter pagerAdapter;

    public Bundle extras;
    /** Runs the initial sync's follow-up steps on the main thread. */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    public boolean fromLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = ToolboxApplication.component.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();

        AccountManager toolManager = ToolboxApplication.component.createToolManager();
        // The view model gets the manager from createToolManager, not the account manager assigned
        // above, and getPresenter hands out this same instance.
        InitialSetupViewModel viewModelTemp = new InitialSetupViewModel(0);
        viewModelTemp.accountManager = toolManager;
        viewModelTemp.application = getApplication();
        viewModel = viewModelTemp;
        cloudSyncService3 = new CloudSyncServicePostLollipop();

        if (getIntent() != null && getIntent().hasExtra("isFromLogin")) {
            // The extra is read as a Serializable and unboxed, and hasExtra guards the missing
            // case, so fromLogin stays false when no such extra is sent.
            fromLogin = (boolean) getIntent().getSerializableExtra("isFromLogin");
        }

        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final ToolFilter getPresenter() {
        return viewModel;
    }

    /** Ends the initial sync that the sync page runs, so that it opens no screen (a required update stops it). */
    public final void stopInitialSync() {
        // The result is null when the adapter, its second page or that page's observer is missing,
        // so a call before setupViews disposes nothing.
        Object observer = pagerAdapter == null || pagerAdapter.secondFragment == null ? null : pagerAdapter.secondFragment.syncViewModel.o;
        if (observer != null) {
            ((SyncObserver) observer).dispose();
        }
    }

    public final void setupViews() {
        pagerAdapter = new OnboardingPagerAdapter(s(), 0);
        viewPager.setSwipeDurationAnimation(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setEnabled(false);
        // Keeps up to two pages on each side of the current one attached, so their fragments
        // persist while the pager moves between them.
        viewPager.setOffscreenPageLimit(2);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);

        // The object from v() is checked for null before both calls.
        if (v() != null) {
            v().m0(false);
            v().n0(false);
        }
        if (viewModel.accountManager.isSessionClosedOnWelcomeScreen()) {
            // Posting to the view pager delays the step until the current main thread work ends.
            // The other branch posts the same kind of runnable with a different code.
            viewPager.post(new androidx.activity.k_2(this, 20));
        } else {
            // Sync is stopped before the stored data is reset below.
            cloudSyncService3.stopSync(this);
            if (!viewModel.accountManager.isSessionClosedOnWelcomeScreen()) {
                AccountManager accountManager = viewModel.accountManager;
                // Resets the event codes' last sync date to 0 with a synchronous commit and clears
                // stored data before the posted step runs.
                accountManager.appPreferences.preferences.edit().putLong("EVENT_CODES_LAST_SYNC_DATE", 0L).commit();
                accountManager.dataCleaner.clear();
            }
            viewPager.post(new androidx.activity.k_2((InitialSetupActivity_) this, 21));
        }
    }
}
