package com.welsafen.softwaresolutions.link.viewmodels;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDetailsActivity;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationPressToolDetailsActivity;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonParser;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;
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

    @Test
    public void anRp219InRangeConnectsAndShowsItsStatusAndProfiles() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            PressTool tool = new PressTool(8, "SN-219");
            tool.selectedProfile = 1;
            // The RP 219 as the account registered it on another phone, which stored no Bluetooth address: its model,
            // product, registration and user tool. Its screen opens before My Tools has seen it.
            ToolRoutes.of(backend).models.add(JsonParser.parseString("{\"id\":80,\"product_id\":1080,\"product_name\":\"RP 219\","
                    + "\"bluetooth_service_uuid\":\"FE20\",\"advertised_bluetooth_model_id\":\"8\",\"bluetooth_company_id\":\"04DF\","
                    + "\"active\":true}").getAsJsonObject());
            CatalogRoutes.of(backend).putProduct(JsonParser.parseString(
                    "{\"id\":1080,\"category_id\":3,\"product_name\":\"RP 219\",\"active\":true}").getAsJsonObject());
            TestHost.callServer(backend, "owner@example.com", "POST", "product-registrations",
                    "{\"product_id\":1080,\"serial_number\":\"SN-219\",\"client_timestamp\":\"" + backend.now() + "\"}");
            TestHost.callServer(backend, "owner@example.com", "POST", "user-tools", "{\"connected_tool_model_id\":80,"
                    + "\"serial_number\":\"SN-219\",\"owned\":true,"
                    + "\"client_timestamp\":\"" + backend.now() + "\"}");
            ToolboxApplication.toolHelper = null;
            tool.inRange();
            TestHost.cloudSync();

            View shown = TestHost.openToolDetails("S/N: SN-219").getWindow().getDecorView();
            for (int waited = 0; waited < 60 && (TestHost.find(shown, "Connected") == null || TestHost.find(shown, "Copper") == null); waited++) {
                TestHost.idle(500);
            }
            // Its status as the tool reads it out (cycles until service from its press data, run time from its counters).
            assertNotNull(TestHost.find(shown, "Connected"));
            assertNotNull(TestHost.find(shown, "850"));
            assertNotNull(TestHost.find(shown, "07"));
            assertNotNull(TestHost.find(shown, "Copper"));
            // The pressure check that the connection starts reads the tool's device data, its counter data and then its
            // entries (the read of an entry by its index), one read at a time with the status and profile reads.
            List<String> check = List.of("NG16+R128 0", "NG16+RDAT 2", "NG16+RDAT 4");
            for (int waited = 0; waited < 20 && Collections.indexOfSubList(new ArrayList<>(tool.commands), check) < 0; waited++) {
                TestHost.idle(500);
            }
            assertTrue(tool.commands.toString(), Collections.indexOfSubList(new ArrayList<>(tool.commands), check) >= 0);
            // Its result comes from the tool's last entries: each one's press check in range (status 0).
            for (int waited = 0; waited < 20 && TestHost.find(shown, "Last pressure check ok") == null; waited++) {
                TestHost.idle(500);
            }
            assertNotNull(TestHost.find(shown, "Last pressure check ok"));
            // While connected the screen follows the tool: a crimp shows in its cycles. The tool logs it with its press
            // check failed, and the check, run again as the cycles change, warns.
            tool.pressureStatus = 3;
            tool.crimp();
            for (int waited = 0; waited < 20 && TestHost.find(shown, "151") == null; waited++) {
                TestHost.idle(500);
            }
            assertNotNull(TestHost.find(shown, "151"));
            for (int waited = 0; waited < 30 && TestHost.find(shown, "Attention pressure failure locked") == null; waited++) {
                TestHost.idle(500);
            }
            assertNotNull(TestHost.find(shown, "Attention pressure failure locked"));
            // A cloud sync ending on the screen reloads the tool it shows.
            TestHost.cloudSync();
            assertNotNull(TestHost.find(shown, "Connected"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anRp350RemovedOnItsScreenLeavesIt() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            PressTool tool = new PressTool(6, "SN-351");
            // The RP 350 as the account registered it: its model, product, registration and user tool.
            TestHost.registerOnServer(backend, "owner@example.com", 81, "6", "RP 350", "SN-351", null);
            ToolboxApplication.toolHelper = null;
            tool.inRange();
            TestHost.cloudSync();
            ProductRegistrationDetailsActivity screen = (ProductRegistrationDetailsActivity) TestHost.openToolDetails("S/N: SN-351");
            // Remove tool, Yes: the cloud sync takes the removal to the server, and the screen closes.
            for (int i = 0; i < screen.optionsMenu.size(); i++) {
                if ("Remove tool".contentEquals(screen.optionsMenu.getItem(i).getTitle())) {
                    ((MenuBuilder) screen.optionsMenu).performItemAction(screen.optionsMenu.getItem(i), 0);
                }
            }
            TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
            TestHost.cloudSync();
            // The sync that ends finds the tool no longer stored: its dialog's OK closes the screen.
            String deleted = screen.getString(R.string.this_tool_was_deleted_from_another_device);
            View ok = null;
            for (int waited = 0; waited < 20 && ok == null; waited++) {
                TestHost.idle(500);
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && TestHost.find(shown.getWindow().getDecorView(), deleted) != null) {
                        ok = TestHost.find(shown.getWindow().getDecorView(), "OK");
                    }
                }
            }
            assertNotNull(ok);
            ok.performClick();
            assertFalse(TestHost.callServer(backend, "owner@example.com", "GET", "user-tools", null).getAsJsonObject()
                    .getAsJsonArray("user_tools").get(0).getAsJsonObject().get("active").getAsBoolean());
            assertTrue(screen.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPt10RemovedRightAfterItsScreenOpensLeavesIt() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            PressTool tool = new PressTool(6, "PT-6402");
            TestHost.registerOnServer(backend, "owner@example.com", 82, "6", "RP 350", "PT-6402", null);
            ToolboxApplication.toolHelper = null;
            tool.inRange();
            TestHost.cloudSync();
            // Its screen opens from My Tools and starts its sync; Remove tool, Yes before the tool is connected.
            MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
            View row = null;
            for (int i = 0; i < 100 && row == null; i++) {
                TestHost.idle(100);
                row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: PT-6402");
            }
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent details = TestHost.awaitStart();
            ActivityController<? extends Activity> opening = Robolectric.buildActivity(
                    Class.forName(details.getComponent().getClassName()).asSubclass(Activity.class), details);
            ProductRegistrationPressToolDetailsActivity screen = (ProductRegistrationPressToolDetailsActivity) opening.get();
            // Remove tool, Yes as the tool connects: the screen hears of the connection after the removal, and reads its
            // tool again when no active one is stored.
            LocalBroadcastManager.getInstance(ToolboxApplication.instance).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    for (int i = 0; i < screen.optionsMenu.size(); i++) {
                        if ("Remove tool".contentEquals(screen.optionsMenu.getItem(i).getTitle())) {
                            ((MenuBuilder) screen.optionsMenu).performItemAction(screen.optionsMenu.getItem(i), 0);
                        }
                    }
                    TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
                }
            }, new IntentFilter("STATE_CONNECTED"));
            opening.setup();
            assertNotNull(TestHost.find(screen.getWindow().getDecorView(), "Not connected"));
            // The system runs the sync that the screen asks for as it starts, and the removal's once the tool is gone.
            Robolectric.buildService(CloudSyncServicePostLollipop.class, new Intent()).create().startCommand(0, 1);
            for (int i = 0; i < 100 && screen.viewModel.pressTool != null; i++) {
                TestHost.idle(100);
            }
            Robolectric.buildService(CloudSyncServicePostLollipop.class, new Intent()).create().startCommand(0, 1);
            // The sync that ends next finds the screen with no tool: its dialog's OK closes the screen.
            String deleted = screen.getString(R.string.this_tool_was_deleted_from_another_device);
            View ok = null;
            for (int waited = 0; waited < 30 && ok == null; waited++) {
                TestHost.idle(500);
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && TestHost.find(shown.getWindow().getDecorView(), deleted) != null) {
                        ok = TestHost.find(shown.getWindow().getDecorView(), "OK");
                    }
                }
            }
            assertNotNull(ok);
            ok.performClick();
            assertTrue(screen.isFinishing());
        } finally {
            backend.stop();
        }
    }
}
