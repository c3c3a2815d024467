/*
 * Registers a drain machine, has a simulated tool with the same serial SN-0001 advertise a 75 ft
 * cable length, then starts the main tabs screen and checks that its first page shows "75 ft".
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertNotNull;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bletools.GenericTool;

/** My Tools shows a registered tool in range with what its advertisement carries. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxFragmentTest {

    @Test
    public void aDrainCleanerInRangeShowsItsCableLength() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        cleaner.inRange();

        MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
        // Four seconds of app time let the advertisement reach the first page before the check
        // looks for the text.
        TestHost.idle(4000);
        assertNotNull(TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "75 ft"));
    }
}
