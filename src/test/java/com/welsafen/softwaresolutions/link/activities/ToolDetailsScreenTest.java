package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.ReminderNotificationsFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolHostFragment;
import com.welsafen.softwaresolutions.link.model.EventCode;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ToolData;

import com.j256.ormlite.dao.Dao;

import java.time.Instant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ble.uuid.GattServiceUuids;
import backend.Backend;
import bletools.GenericTool;
import bletools.V4Tool;

/** A tool's details screen, opened from its row on My Tools while the tool is in range, connects to it. */
@RunWith(RobolectricTestRunner.class)
public class ToolDetailsScreenTest {

    /**
     * Each case is a process of its own, as on a phone: the tool scopes (the process's first tool's), the selected
     * tool, the phone's connected devices and the local broadcasts, with the receivers that the case's screens
     * registered, start anew.
     */
    @After
    public void leaveTheProcess() {
        ToolboxApplication.appManager = null;
        ToolboxApplication.toolHelper = null;
        holders.SelectedToolHolder.tool = null;
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                org.robolectric.shadows.ShadowBluetoothManager.class, "bleDevices")).clear();
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * A tool registered to the account with the Bluetooth address that the registration or the cloud sync stores, and
     * last seen as the document says; the tool itself comes in range.
     */
    private static GenericTool inRange(int model, String productName, String lastSeenDocument) throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        GenericTool tool = new GenericTool(model, "SN-000" + model);
        RegisteredBLEGenericTool registered = (RegisteredBLEGenericTool) TestHost.registerTool(50 + model, String.valueOf(model),
                "04DF", "FE20", productName, tool.serial);
        registered.setMacAddress(tool.address);
        registered.setLastDocument(lastSeenDocument);
        ToolboxApplication.component.createBleHelper().updateTool(registered);
        tool.characteristic(GattServiceUuids.uuidServiceBattery, GattServiceUuids.uuidBatteryLevel, () -> new byte[] {80}, null, false);
        tool.inRange();
        return tool;
    }

    /** The screen the row of the tool on My Tools opens, as the user taps it once My Tools has seen the tool. */
    private static ActivityController<? extends Activity> openFromMyTools(String productName) throws Exception {
        ActivityController<MainTabsActivity_> myTools = Robolectric.buildActivity(MainTabsActivity_.class).setup();
        TestHost.idle(4000);
        View row = TestHost.find(myTools.get().pagerAdapter.firstFragment.getView(), productName);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = TestHost.awaitStart();
        // As Android does: My Tools pauses, the details screen comes to the front, then My Tools stops.
        myTools.pause();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(details.getComponent().getClassName()).asSubclass(Activity.class), details).setup();
        myTools.stop();
        return screen;
    }

    /** Runs the app until the screen shows the text, for at most the given time. */
    private static View await(Activity screen, String text, long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 500) {
            TestHost.idle(500);
            View shown = TestHost.find(screen.getWindow().getDecorView(), text);
            if (shown != null) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void aPowerDriveInRangeShowsConnected() throws Exception {
        inRange(3, "PowerDrive", "{}");
        ActivityController<? extends Activity> details = openFromMyTools("PowerDrive");
        try {
            assertNotNull(await(details.get(), "Connected", 30000));
        } finally {
            // The user leaves the screen (also when the check fails: the screen keeps its tool as the selected one, and
            // the next case's screen would be built for it).
            details.pause().stop().destroy();
        }
    }

    @Test
    public void aConnectedDrainCleanerShowsItsDueRemindersAfterASync() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.signIn(backend, "owner@example.com");
            // 20000 s of motor runtime: the routine cable inspection (every 5 hours) is due.
            inRange(5, "Drain machine", "{\"total_motor_runtime\":20000,\"reminders_configuration\":{\"client_timestamp\":"
                    + "\"2026-12-01T10:00:00.000Z\",\"reminders_list\":[{\"type\":0,\"enabled\":true}]}}");
            ActivityController<? extends Activity> details = openFromMyTools("Drain machine");
            try {
                assertNotNull(await(details.get(), "Connected", 30000));

                TestHost.cloudSync();
                // The reminder cards the status widget's reminders section shows (a composable: its state).
                ReminderNotificationsFragment cards = ((ToolHostFragment) ((ProductRegistrationGenericToolDetailsActivity) details.get())
                        .productFragment).getToolStatusFragment();
                assertTrue(cards.getBooleanState().getValue());
                assertEquals("Routine cable inspection", cards.getMViewModel().getNotificationsState().getValue().get(0).getTitle());
            } finally {
                details.pause().stop().destroy();
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anRp251sScreenReadsItsCyclesAndItsMenuIdentifiesItAndShowsItsEventHistory() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        V4Tool tool = new V4Tool(17, "SN-251");
        // An RP 251, a V4 tool by its model, with its address, as the cloud sync stores the tool, and the event codes.
        RegisteredBLEGenericTool registered = (RegisteredBLEGenericTool) TestHost.registerTool(17, "17", "04DF", "FE20", "RP 251", tool.serial);
        registered.setMacAddress(tool.address);
        ToolboxApplication.component.createBleHelper().updateTool(registered);
        Dao<EventCode, ?> codes = ToolboxApplication.component.createDeviceSession().databaseHelper.database.getDao(EventCode.class);
        codes.createOrUpdate(new EventCode(21, true, 3, 0xCC0000, 0xCC0000, "Pressure too low", "The press did not reach its pressure."));
        codes.createOrUpdate(new EventCode(22, true, 3, 0xCC0000, 0xCC0000, "Battery too hot", "The battery is above its limit."));
        // Two events in the tool's history, dated in seconds from 2000 as the tool counts.
        long y2000 = Instant.parse("2000-01-01T00:00:00Z").getEpochSecond();
        tool.eventHistory.add(new int[] {(int) (Instant.parse("2026-10-01T08:00:00Z").getEpochSecond() - y2000), 21});
        tool.eventHistory.add(new int[] {(int) (Instant.parse("2026-11-03T08:00:00Z").getEpochSecond() - y2000), 22});
        // Three cycles in its logger, which the screen's usage read stores.
        tool.cycle().cycle().cycle();
        tool.inRange();

        ProductRegistrationGenericToolDetailsActivity details =
                (ProductRegistrationGenericToolDetailsActivity) TestHost.openToolDetails("RP 251");
        Dao<ToolData, ?> cycles = ToolboxApplication.component.createDeviceSession().databaseHelper.database.getDao(ToolData.class);
        for (int i = 0; i < 50 && cycles.countOf() < 3; i++) {
            TestHost.idle(200);
        }
        assertEquals(3, cycles.countOf());
        ((MenuBuilder) details.optionsMenu).performItemAction(details.getIdentifyMenuItem(), 0);
        for (int i = 0; i < 50 && tool.identified == 0; i++) {
            TestHost.idle(200);
        }
        assertEquals(1, tool.identified);

        ((MenuBuilder) details.optionsMenu).performItemAction(details.getHistoryMenuItem(), 0);
        Activity history = Robolectric.buildActivity(EventCodesHistoryActivity_.class, TestHost.awaitStart()).setup().get();
        assertNotNull(await(history, "Battery too hot", 10000));
        assertNotNull(TestHost.find(history.getWindow().getDecorView(), "Pressure too low"));
    }
}
