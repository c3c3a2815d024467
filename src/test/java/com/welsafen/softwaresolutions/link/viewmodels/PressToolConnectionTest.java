package com.welsafen.softwaresolutions.link.viewmodels;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bletools.PressTool;

/** A press tool's details screen, opened from My Tools, connects to the tool in range. */
@RunWith(RobolectricTestRunner.class)
public class PressToolConnectionTest {

    @Test
    public void anRp350InRangeConnects() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(70, "6", "04DF", "FE20", "RP 350", "SN-350");
        // The press tool scope is the process's first press tool's (a static): this process starts with this one.
        ToolboxApplication.toolHelper = null;
        new PressTool(6, "SN-350").inRange();

        MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
        TestHost.idle(4000);
        View row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: SN-350");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = TestHost.awaitStart();
        Activity screen = Robolectric.buildActivity(Class.forName(details.getComponent().getClassName()).asSubclass(Activity.class), details)
                .setup().get();
        TestHost.idle(8000);
        assertNotNull(TestHost.find(screen.getWindow().getDecorView(), "Connected"));
    }

    @Test
    public void anRp210InRangeConnectsAndShowsItsCycles() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(71, "1", "04DF", "FE20", "RP 210", "SN-210");
        ToolboxApplication.toolHelper = null;
        PressTool tool = new PressTool(1, "SN-210");
        tool.totalCycles = 4321;
        tool.inRange();
        // My Tools sees it in range first, and stores the address its details screen scans for.
        Robolectric.buildActivity(MainTabsActivity_.class).setup();
        TestHost.idle(4000);

        Activity screen = TestHost.openToolDetails("S/N: SN-210");
        assertNotNull(TestHost.find(screen.getWindow().getDecorView(), "Connected"));
        assertNotNull(TestHost.find(screen.getWindow().getDecorView(), "4,321"));
    }
}
