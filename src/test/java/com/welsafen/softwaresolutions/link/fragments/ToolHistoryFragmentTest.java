package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsNode;

import com.welsafen.softwaresolutions.link.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bletools.GenericTool;

/** The tool history on a drain cleaner's details screen, opened from My Tools while the tool is in range. */
@RunWith(RobolectricTestRunner.class)
public class ToolHistoryFragmentTest {

    @Test
    public void theToolHistoryShowsTheCableTheToolHasAdvanced() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        // Its motor statistics: 150000 hundredths of a foot of cable advanced in its life.
        cleaner.motorStatistics[5] = 150000;
        cleaner.inRange();
        Activity details = TestHost.openToolDetails("75 ft");
        SemanticsNode advanced = null;
        for (int i = 0; i < 40 && advanced == null; i++) {
            TestHost.idle(500);
            advanced = TestHost.findComposed(details.getWindow().getDecorView(), "1,500 ft");
        }
        assertNotNull(advanced);
    }
}
