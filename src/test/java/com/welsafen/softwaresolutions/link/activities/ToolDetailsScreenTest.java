package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.ReminderNotificationsFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolHostFragment;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.EventCode;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerReminderDto;
import com.welsafen.softwaresolutions.link.model.ToolData;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto;

import com.google.gson.JsonParser;
import com.j256.ormlite.dao.Dao;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ble.uuid.GattServiceUuids;
import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;
import bletools.GenericTool;
import bletools.V4Tool;
import helpers.GenericToolHelper;

/** A tool's details screen, opened from its row on My Tools while the tool is in range, connects to it. */
@RunWith(RobolectricTestRunner.class)
public class ToolDetailsScreenTest {

    /**
     * The main looper runs what the case's screens left on it before Robolectric drops it: Compose's UI dispatcher,
     * one for all the cases, would otherwise wait for ever on a dropped dispatch, and the next case's screens would
     * never recompose. Then each case is a process of its own, as on a phone.
     */
    @After
    public void settle() throws Exception {
        TestHost.idle(100);
        TestHost.leaveTheProcess();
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
    public void aPowerDriveInRangeShowsConnectedWithItsThreadsAndShutOffs() throws Exception {
        GenericTool powerDrive = inRange(3, "PowerDrive", "{}");
        powerDrive.threads = 1234;
        powerDrive.torqueReactionShutOffs = 56;
        ActivityController<? extends Activity> details = openFromMyTools("PowerDrive");
        try {
            assertNotNull(await(details.get(), "Connected", 30000));
            // The status section reads both values once connected; the tool notifies neither here.
            SemanticsNode threads = null;
            SemanticsNode shutOffs = null;
            for (int i = 0; i < 40 && (threads == null || shutOffs == null); i++) {
                TestHost.idle(250);
                threads = TestHost.findComposed(details.get().getWindow().getDecorView(), "1234");
                shutOffs = TestHost.findComposed(details.get().getWindow().getDecorView(), "56");
            }
            assertNotNull(threads);
            assertNotNull(shutOffs);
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

    /** Runs the app until the screen composes the text, for at most the given time. */
    private static SemanticsNode awaitComposed(Activity screen, String text, long millis) throws Exception {
        SemanticsNode shown = null;
        for (long waited = 0; shown == null && waited < millis; waited += 250) {
            TestHost.idle(250);
            shown = TestHost.findComposed(screen.getWindow().getDecorView(), text);
        }
        return shown;
    }

    @Test
    public void aDrainCleanersCableDistanceFollowsWhatTheToolNotifies() throws Exception {
        GenericTool cleaner = inRange(5, "Drain machine", "{}");
        cleaner.cableDistance = 1250;
        ActivityController<? extends Activity> details = openFromMyTools("Drain machine");
        try {
            assertNotNull(await(details.get(), "Connected", 30000));
            // Read on connecting: 12.5 feet.
            assertNotNull(awaitComposed(details.get(), "12' 06\"", 10000));
            // The cable runs out: the tool notifies each new distance, and the screen shows it.
            cleaner.moveCable(2575);
            assertNotNull(awaitComposed(details.get(), "25' 09\"", 5000));
            cleaner.moveCable(-300);
            assertNotNull(awaitComposed(details.get(), "- 3' 00\"", 5000));
        } finally {
            details.pause().stop().destroy();
        }
    }

    /** The unit of measure row of the dialog that shows the given text, in the list on screen. */
    private static CheckBox unitRow(Activity screen, String unit) {
        View row = TestHost.find(((ProductRegistrationDrainCleanerToolDetailsActivity) screen).toolSettingsFragment.getView(), unit);
        return row == null ? null : ((View) row.getParent()).findViewById(R.id.checkbox);
    }

    @Test
    public void aDrainCleanersUnitOfMeasureIsChosenByItsRow() throws Exception {
        GenericTool cleaner = inRange(5, "Drain machine", "{}");
        cleaner.metric = true;
        ActivityController<? extends Activity> details = openFromMyTools("Drain machine");
        try {
            assertNotNull(await(details.get(), "Connected", 30000));
            ProductRegistrationDrainCleanerToolDetailsActivity screen = (ProductRegistrationDrainCleanerToolDetailsActivity) details.get();
            // The screen has read the tool's metric display once connected.
            for (int i = 0; i < 40 && !Boolean.TRUE.equals(
                    ((LastSeenDrainCleanerToolDto) GenericToolHelper.getLastSeenDto(screen.viewModel.genericTool)).isMetricDisplay()); i++) {
                TestHost.idle(250);
            }
            // Then set to imperial on the tool itself: the dialog reads the tool's setting as it opens.
            cleaner.metric = false;
            ((MenuItemImpl) screen.getChangeUnitMenuItem()).invoke();
            for (int i = 0; i < 20 && (unitRow(screen, "Imperial") == null || !unitRow(screen, "Imperial").isChecked()); i++) {
                TestHost.idle(250);
            }
            assertTrue(unitRow(screen, "Imperial").isChecked());

            // The user taps the Metric row, then Save: the tool shows metric units.
            ((View) TestHost.find(screen.toolSettingsFragment.getView(), "Metric").getParent()).performClick();
            TestHost.idle(500);
            assertTrue(unitRow(screen, "Metric").isChecked());
            screen.toolSettingsFragment.getView().findViewById(R.id.btn_save).performClick();
            for (int i = 0; i < 20 && !cleaner.metric; i++) {
                TestHost.idle(250);
            }
            assertTrue(cleaner.metric);
        } finally {
            details.pause().stop().destroy();
        }
    }

    /** The reminder switches composed below the view, in the order shown. */
    private static List<SemanticsNode> switches(View view, List<SemanticsNode> found) {
        if (view instanceof RootForTest) {
            switches(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), found);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            switches(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static void switches(SemanticsNode node, List<SemanticsNode> found) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) {
            found.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            switches(child, found);
        }
    }

    @Test
    public void aReminderSwitchedOnStaysOnShowsItsCardAndIsDismissed() throws Exception {
        GenericTool cleaner = inRange(5, "Drain machine", "{}");
        // 6 hours of motor runtime: the routine cable inspection (every 5 hours) is due once it is switched on.
        cleaner.motorStatistics[0] = 6 * 3600;
        ActivityController<? extends Activity> details = openFromMyTools("Drain machine");
        try {
            assertNotNull(await(details.get(), "Connected", 30000));
            View screen = details.get().getWindow().getDecorView();
            // The reminders section's three switches, enabled once connected; the first is the cable inspection's.
            SemanticsNode cableInspection = null;
            for (int i = 0; i < 40 && (cableInspection == null || cableInspection.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled())); i++) {
                TestHost.idle(250);
                List<SemanticsNode> found = switches(screen, new ArrayList<>());
                cableInspection = found.size() == 3 ? found.get(0) : null;
            }
            cableInspection.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            // It shows on, and its card shows on the status section.
            ReminderNotificationsFragment cards = ((ToolHostFragment) ((ProductRegistrationGenericToolDetailsActivity) details.get())
                    .productFragment).getToolStatusFragment();
            for (int i = 0; i < 20 && cards.getMViewModel().getNotificationsState().getValue().isEmpty(); i++) {
                TestHost.idle(250);
            }
            assertEquals(ToggleableState.On, switches(screen, new ArrayList<>()).get(0).getConfig().get(SemanticsProperties.INSTANCE.getToggleableState()));
            assertEquals("Routine cable inspection", cards.getMViewModel().getNotificationsState().getValue().get(0).getTitle());

            // Dismissed, the card goes; the tool's stored document keeps the reminder on, dismissed at the tool's runtime.
            assertTrue(TestHost.clickText(screen, "Dismiss"));
            TestHost.idle(500);
            assertTrue(cards.getMViewModel().getNotificationsState().getValue().isEmpty());
            RegisteredBLEGenericTool stored = ToolboxApplication.component.createSyncController().findTool(cleaner.serial,
                    cards.getMViewModel().getSelectedTool().getConnectedToolModel(), true);
            LastSeenDrainCleanerReminderDto reminder = ((LastSeenDrainCleanerToolDto) GenericToolHelper.getLastSeenDto(stored))
                    .getDrainCleanerRemindersConfiguration().getRemindersList().get(0);
            assertEquals(Boolean.TRUE, reminder.getEnabled());
            assertEquals(Long.valueOf(6 * 3600), reminder.getDismissedAtMotorRuntimeSeconds());
        } finally {
            details.pause().stop().destroy();
        }
    }

    /** Whether the server's user tool of the account's one tool is active. */
    private static boolean userToolActive(Backend backend) throws Exception {
        return TestHost.callServer(backend, "owner@example.com", "GET", "user-tools", null).getAsJsonObject()
                .getAsJsonArray("user_tools").get(0).getAsJsonObject().get("active").getAsBoolean();
    }

    /**
     * Remove tool, Yes: the screen closes (Android pauses it at once and stops it once My Tools shows), and the cloud sync
     * takes the removal to the server.
     */
    private static void removeOnItsScreen(ActivityController<? extends Activity> details) throws Exception {
        removeOnItsScreen(details, new CountDownLatch(0));
    }

    /** Removes the tool on its screen as above, and lets the tool answer once the user has said Yes. */
    private static void removeOnItsScreen(ActivityController<? extends Activity> details, CountDownLatch removed) throws Exception {
        try {
            Menu menu = ((ProductRegistrationDetailsActivity) details.get()).optionsMenu;
            for (int i = 0; i < menu.size(); i++) {
                if ("Remove tool".contentEquals(menu.getItem(i).getTitle())) {
                    ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
                }
            }
            TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
            removed.countDown();
            TestHost.idle(300);
            assertTrue(details.get().isFinishing());
            details.pause();
        } finally {
            details.stop().destroy();
        }
        TestHost.cloudSync();
    }

    @Test
    public void aConnectedDrainCleanerRemovedOnItsScreenClosesItWithoutACrash() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            GenericTool tool = new GenericTool(5, "SN-0005");
            TestHost.registerOnServer(backend, "owner@example.com", 55, "5", "Drain machine", "SN-0005", tool.address);
            TestHost.cloudSync();
            tool.inRange();
            ActivityController<? extends Activity> details = openFromMyTools("Drain machine");
            assertNotNull(await(details.get(), "Connected", 30000));
            // Once the screen's read of the tool's firmware versions has ended, its connected step is due 1 s later: the
            // user removes the tool within that second.
            for (int waited = 0; waited < 600 && ((ProductRegistrationGenericToolDetailsActivity) details.get()).productFragment
                    .viewModel.syncObserver != null; waited++) {
                TestHost.idle(50);
            }
            // The sync after the screen closes runs past the step's time: nothing of the closed screen runs on.
            removeOnItsScreen(details);
            assertFalse(userToolActive(backend));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aDrainCleanerRemovedWhileItsScreenConnectsStaysRemoved() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            GenericTool tool = new GenericTool(5, "SN-0005");
            // The tool answers the screen's read of its firmware version only once the user has removed it.
            CountDownLatch asked = new CountDownLatch(1);
            CountDownLatch removed = new CountDownLatch(1);
            tool.version("Main", 7, "1.0.7", "A", "DC").descriptor("56420401-a454-11eb-bcbc-0242ac130002",
                    "5642ff05-a454-11eb-bcbc-0242ac130002", () -> {
                        asked.countDown();
                        try {
                            removed.await(30, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                        return "DC".getBytes(StandardCharsets.UTF_8);
                    });
            TestHost.registerOnServer(backend, "owner@example.com", 55, "5", "Drain machine", "SN-0005", tool.address);
            TestHost.cloudSync();
            tool.inRange();
            ActivityController<? extends Activity> details = openFromMyTools("Drain machine");
            for (int waited = 0; waited < 60 && asked.getCount() > 0; waited++) {
                TestHost.idle(500);
            }
            assertEquals(0, asked.getCount());
            removeOnItsScreen(details, removed);
            assertFalse(userToolActive(backend));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aDrainCleanerRemovedOnItsScreenLeavesTheServerAndMyTools() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            GenericTool tool = new GenericTool(5, "SN-0005");
            // The drain cleaner as the account registered it: its model, product, registration and user tool.
            TestHost.registerOnServer(backend, "owner@example.com", 55, "5", "Drain machine", "SN-0005", tool.address);
            TestHost.cloudSync();
            tool.inRange();
            removeOnItsScreen(openFromMyTools("Drain machine"));
            assertFalse(TestHost.callServer(backend, "owner@example.com", "GET", "product-registrations", null).getAsJsonObject()
                    .getAsJsonArray("product_registrations").get(0).getAsJsonObject().get("active").getAsBoolean());
            assertFalse(userToolActive(backend));
            // Switched off, once the scan no longer sees it, it is not listed among My Tools' nearby tools either.
            tool.outOfRange();
            View shown = Robolectric.buildActivity(MainTabsActivity_.class).setup().get().pagerAdapter.firstFragment.getView();
            for (int waited = 0; waited < 20 && TestHost.find(shown, "Drain machine") != null; waited++) {
                TestHost.idle(500);
            }
            assertNull(TestHost.find(shown, "Drain machine"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aDrainCleanerRegisteredOnThisPhoneKeepsItsServerIdsOnItsScreenAndItsRemovalLeavesTheServer() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            ToolRoutes.of(backend).models.add(JsonParser.parseString("{id: 55, product_id: 1055, product_name: 'Drain machine',"
                    + " bluetooth_service_uuid: 'FE20', advertised_bluetooth_model_id: '5', bluetooth_company_id: '04DF', active: true}")
                    .getAsJsonObject());
            CatalogRoutes.of(backend).putProduct(JsonParser.parseString(
                    "{id: 1055, category_id: 3, product_name: 'Drain machine', active: true}").getAsJsonObject());
            TestHost.cloudSync();
            new GenericTool(5, "DC-4004").inRange();
            // My Tools lists it among the nearby tools: its row, the edit screen's Save, then the details screen that My
            // Tools starts with the registration that the edit screen returned, once the sync that the save started ran.
            MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
            View row = null;
            for (int i = 0; i < 100 && row == null; i++) {
                TestHost.idle(100);
                row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: DC-4004");
            }
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent register = TestHost.awaitStart();
            EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, register).setup().get();
            edit.descriptionInput.setText("Van 2");
            Shadows.shadowOf(edit).clickMenuItem(R.id.action_save);
            TestHost.idle(500);
            Shadows.shadowOf(tabs).receiveResult(register, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());
            Intent opened = TestHost.awaitStart();
            ConnectedToolModel model = ((ProductRegistration) opened.getSerializableExtra("extraproductregistration"))
                    .getRegisteredBLETool().getConnectedToolModel();
            TestHost.cloudSync();
            for (int i = 0; i < 50 && !ToolboxApplication.component.createSyncController().findTool("DC-4004", model, true).hasServerID(); i++) {
                TestHost.idle(200);
            }
            ActivityController<? extends Activity> details = Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
            assertNotNull(await(details.get(), "Connected", 30000));

            // The screen's copy came before the sync: the stored tool keeps its server ids, and the next sync does not post it again.
            RegisteredBLEGenericTool stored = ToolboxApplication.component.createSyncController().findTool("DC-4004", model, true);
            assertTrue(stored.hasServerID() && stored.getConnectedToolServerId() != 0);
            removeOnItsScreen(details);
            assertFalse(TestHost.callServer(backend, "owner@example.com", "GET", "product-registrations", null).getAsJsonObject()
                    .getAsJsonArray("product_registrations").get(0).getAsJsonObject().get("active").getAsBoolean());
            assertFalse(userToolActive(backend));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anRp251sScreenReadsItsCyclesShowsTheirUsageAndItsMenuIdentifiesItAndShowsItsEventHistory() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            V4Tool tool = new V4Tool(17, "SN-251");
            // An RP 251, a V4 tool by its model, as the account registered it with its address, and the event codes.
            TestHost.registerOnServer(backend, "owner@example.com", 17, "17", "RP 251", "SN-251", tool.address);
            TestHost.cloudSync();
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
            // The read's end takes them to the server; the cloud sync brings back the day's usage, which the usage widget
            // shows, and its View all lists.
            TestHost.cloudSync();
            View usage = details.findViewById(R.id.tool_data_list);
            for (int i = 0; i < 40 && TestHost.find(usage, "3") == null; i++) {
                TestHost.idle(250);
            }
            assertNotNull(TestHost.find(usage, "3"));
            details.findViewById(R.id.btn_view_full_report).performClick();
            assertNotNull(await(Robolectric.buildActivity(RP251UsageHistoryActivity.class, TestHost.awaitStart()).setup().get(), "3", 5000));
            ((MenuBuilder) details.optionsMenu).performItemAction(details.getIdentifyMenuItem(), 0);
            for (int i = 0; i < 50 && tool.identified == 0; i++) {
                TestHost.idle(200);
            }
            assertEquals(1, tool.identified);

            ((MenuBuilder) details.optionsMenu).performItemAction(details.getHistoryMenuItem(), 0);
            Activity history = Robolectric.buildActivity(EventCodesHistoryActivity_.class, TestHost.awaitStart()).setup().get();
            assertNotNull(await(history, "Battery too hot", 10000));
            assertNotNull(TestHost.find(history.getWindow().getDecorView(), "Pressure too low"));
        } finally {
            backend.stop();
        }
    }
}
