package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bletools.PressTool;

/** An RP 219's details screen, opened from My Tools, reads the tool's profiles and shows the one selected. */
@RunWith(RobolectricTestRunner.class)
public class HabemusToolProfileFragmentTest {

    @Test
    public void anRp219sProfilesComeIn() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(80, "8", "04DF", "FE20", "RP 219", "SN-219");
        // The press tool scope is the process's first press tool's (a static): this process starts with this one.
        ToolboxApplication.toolHelper = null;
        PressTool tool = new PressTool(8, "SN-219");
        tool.selectedProfile = 1;
        tool.inRange();

        MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
        TestHost.idle(4000);
        View row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: SN-219");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = TestHost.awaitStart();
        FragmentActivity screen = Robolectric.buildActivity(Class.forName(details.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), details).setup().get();
        HabemusToolProfileFragment profiles = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HabemusToolProfileFragment) {
                profiles = (HabemusToolProfileFragment) fragment;
            }
        }
        for (int waited = 0; waited < 40 && !"Copper".contentEquals(profiles.toolNameView.getText()); waited++) {
            TestHost.idle(1000);
        }
        assertEquals("Copper", profiles.toolNameView.getText().toString());
    }
}
