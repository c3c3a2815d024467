/*
 * Provides the MainTabsActivity instance that the base class casts to. onCreate installs
 * viewInjector as n_2.b around super.onCreate and restores the previous value afterwards. It then
 * sets the activity_main_tabs layout, and each setContentView overload hands the activity to
 * viewInjector.b. bindViews looks up the tab bar and pager before calling setupTabs. The
 * rating-prompt overrides post MainTabsRunnable to the main thread; static bridges then call the
 * base bodies, and trackAppUsage decides which prompt to offer.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.NonSwipeableViewPager;
import com.welsafen.softwaresolutions.link.customViews.TabLayout;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;

import app.link.repository.PreferencesProvider;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public final class MainTabsActivity_ extends MainTabsActivity implements ViewFinder, ContentRefresher {

    public final n_2 viewInjector = new n_2(1);

    public MainTabsActivity_() {
        new HashMap<>();
    }

    /**
     * These bridges reach the base class bodies directly. Calling the overrides instead would only
     * post another runnable, so the prompt would never show.
     */
    public static void callSuperShowRateLaterPopup(MainTabsActivity_ activity) {
        activity.superShowRateLaterPopup();
    }

    public static void callSuperShowRatePopup(MainTabsActivity_ activity) {
        activity.superShowRatePopup();
    }

    /** The posted later-rating prompt (MainTabsRunnable mode 0). */
    public static void invokeSuperUpdate(MainTabsActivity_ activity) {
        callSuperShowRateLaterPopup(activity);
    }

    /** The posted rating prompt (MainTabsRunnable's other mode). */
    public static void invokeSuperRefresh(MainTabsActivity_ activity) {
        callSuperShowRatePopup(activity);
    }

    /**
     * Counts calendar days on which the app is opened. An unset enterAppDate reads as 0, the
     * epoch, whose year differs from now, so the first run counts as day 1.
     */
    public static void trackAppUsage(MainTabsActivity_ activity) {
        FragmentActionHandler tracker = activity.usageTracker;
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences preferences = ((PreferencesProvider) tracker.storage).preferences;
        AbstractDateTime enterAppDate = new DateTime(preferences.getLong("enterAppDate", 0L));
        AbstractDateTime now = new DateTime(currentTimeMillis);
        int activityDays = preferences.getInt("cumulatedActivityDays", 0);
        // Count every new calendar day on which the app is opened
        if (enterAppDate.getYear() == now.getYear()) {
            if (enterAppDate.getDayOfYear() != now.getDayOfYear()) {
                preferences.edit().putLong("enterAppDate", currentTimeMillis).commit();
                activityDays++;
                preferences.edit().putInt("cumulatedActivityDays", activityDays).commit();
            }
        } else {
            preferences.edit().putLong("enterAppDate", currentTimeMillis).commit();
            activityDays++;
            preferences.edit().putInt("cumulatedActivityDays", activityDays).commit();
        }
        // Offer the rating prompt every tenth activity day, at most once a day
        if (((PreferencesProvider) activity.usageTracker.storage).preferences.getInt("cumulatedActivityDays", 0) % 10 == 0) {
            FragmentActionHandler popupTracker = activity.usageTracker;
            long popupCheckTimeMillis = System.currentTimeMillis();
            AbstractDateTime lastPopupDate = new DateTime(((PreferencesProvider) popupTracker.storage).preferences.getLong("wasPopupShownToday", 0L));
            AbstractDateTime today = new DateTime(popupCheckTimeMillis);
            // The prompt is shown only if none was shown today, the app is not rated, and the user
            // did not choose never to see it.
            if ((lastPopupDate.getYear() != today.getYear() || lastPopupDate.getDayOfYear() != today.getDayOfYear())
                    && !((PreferencesProvider) activity.usageTracker.storage).preferences.getBoolean("appRated", false)
                    && !((PreferencesProvider) activity.usageTracker.storage).preferences.getBoolean("neverShowRatePopup", false)) {
                // rateMaybeLater picks the later-rating prompt; both calls go through the
                // overrides below and are posted.
                if (((PreferencesProvider) activity.usageTracker.storage).preferences.getBoolean("rateMaybeLater", false)) {
                    activity.showRateLaterPopup();
                } else {
                    activity.showRatePopup();
                }
            }
        }
    }

    @Override
    public final void showRatePopup() {
        // Posting moves the dialog to the main thread; MainTabsRunnable then calls
        // invokeSuperRefresh.
        MainThreadExecutor.post(new MainTabsRunnable(this, 1));
    }

    @Override
    public final void showRateLaterPopup() {
        MainThreadExecutor.post(new MainTabsRunnable(this, 0));
    }

    @Override
    public final void bindViews(ViewFinder view) {
        this.tabLayout = (TabLayout) view.findView(R.id.tab_layout);
        this.viewPager = (NonSwipeableViewPager) view.findView(R.id.view_pager);
        // setupTabs needs tabLayout and viewPager, so both must be assigned before this call.
        this.setupTabs();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous n_2.b is saved and restored afterwards, so the swap covers only
        // super.onCreate.
        n_2 previousScope = n_2.b;
        n_2.b = this.viewInjector;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previousScope;
        // Setting the layout after super.onCreate means the view model and progress state already
        // exist when viewInjector.b runs.
        this.setContentView(R.layout.activity_main_tabs);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload ends with this same call, whichever way the content is set.
        this.viewInjector.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.b(this);
    }

    private void superShowRateLaterPopup() {
        super.showRateLaterPopup();
    }

    private void superShowRatePopup() {
        super.showRatePopup();
    }
}
