/*
 * Base for tool-browsing screens. onCreate copies two argument flags into navigationState: c from
 * hasNearbyTools and d from extraShouldShowPowerTools. Flag c then decides whether the fragment
 * offers an options menu and which title updateToolbar puts in the action bar. updateToolbar
 * installs the toolbar field as the host activity's support action bar, so a subclass must bind
 * toolbar before calling it. The close menu item reports to closeCallback when one is set.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import analytics.AnalyticsTracker;
import app.di.AppComponent;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import lifecycle.ToolFilter;
import androidx.appcompat.app.ActionBar;

public class BrowseToolbarFragment extends ToolboxBaseFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Replaced with a fresh instance on each onCreate; subclasses read c and d from it when they
     * build their children.
     */
    public androidx.compose.foundation.layout.l0_2 navigationState;

    public Toolbar toolbar;

    public BrowseProductCategoriesFragment browseFragment;
    public NearbyRegisteredToolsFragment nearbyToolsFragment;

    public LinearLayout browseContainer;
    public LinearLayout nearbyContainer;

    public NestedScrollView scrollView;

    public ScreenClosedHandler closeCallback;

    public AnalyticsTracker analyticsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ToolboxApplication.component;
        this.navigationState = new androidx.compose.foundation.layout.l0_2();
        // The provider's value is cast, so a value of another type throws ClassCastException here.
        analyticsTracker = (AnalyticsTracker) component.settingsProvider.get();
        // A missing key reads as false; with no arguments at all, c and d keep whatever a new
        // state object starts with.
        if (getArguments() != null) {
            this.navigationState.c = getArguments().getBoolean("hasNearbyTools", false);
            this.navigationState.d = getArguments().getBoolean("extraShouldShowPowerTools", false);
        }
        setHasOptionsMenu(this.navigationState.c);
    }

    @Override
    public final ToolFilter getLifecycleDelegate() {
        return null;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first drops any items already in the menu, so with c set it holds only the
        // support menu, and otherwise nothing.
        menu.clear();
        if (this.navigationState.c) {
            menuInflater.inflate(R.menu.menu_support_fragment_menu, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The superclass still receives every item, close included, and its result is returned
        // unchanged.
        if (menuItem.getItemId() == R.id.action_close) {
            ScreenClosedHandler screenClosedHandler = this.closeCallback;
            if (screenClosedHandler != null) {
                screenClosedHandler.onScreenClosed();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void updateToolbar() {
        if (getActivity() != null) {
            // Throws ClassCastException if the host is not an AppCompatActivity.
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity != null) {
                appCompatActivity.setSupportActionBar(this.toolbar);
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    // With c set the screen gets no up navigation, the add-tool title and a
                    // transparent up indicator.
                    if (this.navigationState.c) {
                        actionBar.setDisplayHomeAsUpEnabled(false);
                        actionBar.setHomeButtonEnabled(false);
                        actionBar.setTitle(LinkUtils.getLocalizedContext(requireContext()).getString(R.string.add_tool));
                        actionBar.setHomeAsUpIndicator(R.color.transparent);
                    } else {
                        // Capitalizes each word of the title
                        String[] split = LinkUtils.getLocalizedContext(requireContext()).getString(R.string.support).split(" ");
                        String str = "";
                        // Each word's first character is upper-cased and the rest lower-cased, so
                        // for "tool SUPPORT" the words become "Tool" and "Support".
                        for (String str2 : split) {
                            StringBuilder builder = androidx.compose.material.a_2.J(str);
                            builder.append(str2.substring(0, 1).toUpperCase() + str2.substring(1).toLowerCase());
                            str = androidx.privacysandbox.ads.adservices.java.internal.a_2.o(builder.toString(), " ");
                        }
                        actionBar.setTitle(str);
                    }
                }
            }
        }
        Toolbar toolbar2 = this.toolbar;
        // toolbar is null when no subclass has bound it or after its view was destroyed; the
        // listener is DelegatingCallback case 14.
        if (toolbar2 != null) {
            toolbar2.invalidate();
            this.toolbar.setOnMenuItemClickListener(new DelegatingCallback(this, 14));
        }
    }
}
