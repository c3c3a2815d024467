package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.view.menu.MenuBuilder;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.EventCode;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bletools.GenericTool;

/** The event history that a tool's details screen opens lists the events the tool logged. */
@RunWith(RobolectricTestRunner.class)
public class EventCodesHistoryActivityTest {

    @Test
    public void theHistoryShowsTheToolsLoggedEvent() throws Exception {
        Activity history = openHistoryOf(new EventCode(17, true, 3, 0xCC0000, 0xCC0000, "Motor overload", "The motor drew too much current."));
        assertNotNull(TestHost.find(history.getWindow().getDecorView(), "Motor overload"));
    }

    /** A colour without red, as the server sends a green event code, still lists the event. */
    @Test
    public void theHistoryShowsAnEventCodedInGreen() throws Exception {
        Activity history = openHistoryOf(new EventCode(17, true, 1, 0x00A000, 0x00A000, "Run complete", "The run ended normally."));
        assertNotNull(TestHost.find(history.getWindow().getDecorView(), "Run complete"));
    }

    /** The drain machine logged the event code once; its history screen, opened from its details screen. */
    private static Activity openHistoryOf(EventCode code) throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001");
        // The event codes as the sync stores them from the server.
        ToolboxApplication.component.createDeviceSession().databaseHelper.database.getDao(EventCode.class)
                .createOrUpdate(code);
        GenericTool cleaner = new GenericTool(5, "SN-0001");
        cleaner.cableLength = 75;
        cleaner.eventHistory.add(new GenericTool.Event(17, Instant.parse("2026-11-03T08:00:00Z")));
        cleaner.inRange();

        ProductRegistrationGenericToolDetailsActivity details =
                (ProductRegistrationGenericToolDetailsActivity) TestHost.openToolDetails("75 ft");
        ((MenuBuilder) details.optionsMenu).performItemAction(details.getHistoryMenuItem(), 0);
        Intent intent = TestHost.awaitStart();
        Activity history = Robolectric.buildActivity(EventCodesHistoryActivity_.class, intent).setup().get();
        TestHost.idle(2000);
        return history;
    }
}
