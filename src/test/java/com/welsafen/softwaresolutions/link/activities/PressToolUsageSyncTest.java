package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.BleConnection;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;
import bletools.PressTool;

/** A press tool's crimps, read from the tool when its details screen connects, reach the server with the cloud sync. */
@RunWith(RobolectricTestRunner.class)
public class PressToolUsageSyncTest {

    @Test
    public void aPt10sCrimpsSyncToTheServer() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            PressTool tool = new PressTool(6, "SN-350");
            // The RP 350 as the account registered it on another phone: its model, product, registration and user tool.
            JsonObject model = JsonParser.parseString("{\"id\":70,\"product_id\":1070,\"product_name\":\"RP 350\","
                    + "\"bluetooth_service_uuid\":\"FE20\",\"advertised_bluetooth_model_id\":\"6\",\"bluetooth_company_id\":\"04DF\","
                    + "\"active\":true}").getAsJsonObject();
            ToolRoutes.of(backend).models.add(model);
            CatalogRoutes.of(backend).putProduct(JsonParser.parseString(
                    "{\"id\":1070,\"category_id\":3,\"product_name\":\"RP 350\",\"active\":true}").getAsJsonObject());
            TestHost.callServer(backend, "owner@example.com", "POST", "product-registrations",
                    "{\"product_id\":1070,\"serial_number\":\"SN-350\",\"client_timestamp\":\"" + backend.now() + "\"}");
            int connectedToolId = TestHost.callServer(backend, "owner@example.com", "POST", "user-tools", "{\"connected_tool_model_id\":70,"
                    + "\"serial_number\":\"SN-350\",\"mac_address\":\"" + tool.address + "\",\"owned\":true,"
                    + "\"client_timestamp\":\"" + backend.now() + "\"}").getAsJsonObject().get("connected_tool_id").getAsInt();
            // The press tool scope is the process's first press tool's (a static): this process starts with this one.
            ToolboxApplication.toolHelper = null;
            // Five crimps: one three days ago, one two days ago, and three today, ten minutes apart.
            tool.crimp().crimp().crimp().crimp().crimp().inRange();
            tool.crimps.get(0)[0] -= 3 * 86400;
            tool.crimps.get(1)[0] -= 2 * 86400;
            tool.crimps.get(2)[0] -= 1800;
            tool.crimps.get(3)[0] -= 1200;
            tool.crimps.get(4)[0] -= 600;
            TestHost.cloudSync();

            // Its screen, opened from My Tools, connects to it while the cloud syncs run.
            MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
            View row = null;
            for (int i = 0; i < 100 && row == null; i++) {
                TestHost.idle(100);
                row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: SN-350");
            }
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent details = TestHost.awaitStart();
            Robolectric.buildActivity(Class.forName(details.getComponent().getClassName()).asSubclass(Activity.class), details).setup();
            // The screen's sync reads the tool's logger while the screen polls the tool's status; the cloud syncs that the
            // system runs after it send the crimps. Then ten crimps more, 20 s apart, read by the next syncs.
            for (int i = 0; i < 4; i++) {
                TestHost.cloudSync();
            }
            for (int i = 0; i < 10; i++) {
                tool.crimp().crimps.get(5 + i)[0] -= 300 - 20 * i;
            }
            List<String> held = new ArrayList<>();
            for (int entry = 1; entry <= tool.crimps.size(); entry++) {
                held.add(entry + "@" + tool.crimps.get(entry - 1)[0]);
            }
            List<String> sent = new ArrayList<>();
            for (int i = 0; i < 10 && sent.size() < held.size(); i++) {
                TestHost.cloudSync();
                sent = cycleLog(backend, connectedToolId);
            }
            // Each of the tool's entries reached the server once, and none that the tool doesn't hold.
            sent.sort(Comparator.comparingInt(crimp -> Integer.parseInt(crimp.substring(0, crimp.indexOf('@')))));
            assertEquals(held, sent);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anRp210sCrimpsSyncToTheServerAndShowInItsUsage() throws Exception {
        Backend backend = Backend.start();
        try {
            PressTool tool = signedInWithAnRp210(backend);
            // Three crimps: one the day before yesterday, two yesterday ten minutes apart.
            long yesterday = LocalDate.now().minusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            tool.crimp().crimp().crimp().inRange();
            tool.crimps.get(0)[0] = yesterday - 86400;
            tool.crimps.get(1)[0] = yesterday;
            tool.crimps.get(2)[0] = yesterday + 600;
            TestHost.cloudSync();

            // Its screen, opened from My Tools, reads its logger; the cloud syncs send the crimps and bring back the days'
            // usage.
            Activity details = TestHost.openToolDetails("S/N: RP-2104");
            int connectedToolId = TestHost.callServer(backend, "owner@example.com", "GET", "user-tools?serial_number=RP-2104", null)
                    .getAsJsonObject().getAsJsonArray("user_tools").get(0).getAsJsonObject().get("connected_tool_id").getAsInt();
            List<String> sent = new ArrayList<>();
            for (int i = 0; i < 8 && sent.size() < 3; i++) {
                TestHost.cloudSync();
                sent = cycleLog(backend, connectedToolId);
            }
            // Two syncs more: the tool's logger is read again after the first (its newest entry, where the read stops), and
            // the second sends what that read stored: none of its crimps goes twice.
            TestHost.cloudSync();
            TestHost.cloudSync();
            sent = cycleLog(backend, connectedToolId);
            sent.sort(null);
            assertEquals(List.of("151@" + (yesterday - 86400), "152@" + yesterday, "153@" + (yesterday + 600)), sent);
            // The usage widget shows the two days' crimps, and so does its report.
            View usage = details.findViewById(R.id.usage_list);
            for (int i = 0; i < 20 && TestHost.find(usage, "1") == null; i++) {
                TestHost.idle(250);
            }
            assertNotNull(TestHost.find(usage, "2"));
            assertNotNull(TestHost.find(usage, "1"));
            assertTrue(details.findViewById(R.id.btn_view_full_report).isShown());
            details.findViewById(R.id.btn_view_full_report).performClick();
            Activity report = Robolectric.buildActivity(UsageReportActivity_.class, TestHost.awaitStart()).setup().get();
            View days = report.findViewById(R.id.usage_recycler_view);
            for (int i = 0; i < 20 && TestHost.find(days, "2") == null; i++) {
                TestHost.idle(250);
            }
            assertNotNull(TestHost.find(days, "2"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anRp210sLoggerReadCutOffGoesOnFromItsStoredEntriesAtTheNextSync() throws Exception {
        Backend backend = Backend.start();
        try {
            PressTool tool = signedInWithAnRp210(backend);
            // Thirty crimps yesterday, a minute apart.
            long yesterday = LocalDate.now().minusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            for (int i = 0; i < 30; i++) {
                tool.crimp().crimps.get(i)[0] = yesterday + 60 * i;
            }
            tool.inRange();
            TestHost.cloudSync();

            // The screen's read stores its first ten entries, then the tool goes out of range and the read breaks off.
            Activity details = TestHost.openToolDetails("S/N: RP-2104");
            Dao<BLEPressToolTriggerLog, ?> logs = ToolboxApplication.component.createLinkDatabaseHelper().getDao(BLEPressToolTriggerLog.class);
            Robolectric.buildService(CloudSyncServicePostLollipop.class, new Intent()).create().startCommand(0, 1);
            for (int i = 0; i < 100 && logs.countOf() < 10; i++) {
                TestHost.idle(100);
            }
            tool.outOfRange();
            BleConnection connection = ToolboxApplication.component.bleClientProvider.get();
            for (int i = 0; i < 100 && connection.getConnected(); i++) {
                TestHost.idle(100);
            }
            // Two crimps more; back in range, the next syncs read on from the entries stored.
            tool.crimp().crimp().inRange();
            tool.crimps.get(30)[0] = yesterday + 1800;
            tool.crimps.get(31)[0] = yesterday + 1860;
            List<String> held = new ArrayList<>();
            for (int entry = 1; entry <= tool.crimps.size(); entry++) {
                held.add((150 + entry) + "@" + tool.crimps.get(entry - 1)[0]);
            }
            int connectedToolId = TestHost.callServer(backend, "owner@example.com", "GET", "user-tools?serial_number=RP-2104", null)
                    .getAsJsonObject().getAsJsonArray("user_tools").get(0).getAsJsonObject().get("connected_tool_id").getAsInt();
            List<String> sent = new ArrayList<>();
            for (int i = 0; i < 12 && sent.size() < held.size(); i++) {
                TestHost.cloudSync();
                sent = cycleLog(backend, connectedToolId);
            }
            TestHost.cloudSync();
            sent = cycleLog(backend, connectedToolId);
            sent.sort(null);
            assertEquals(held, sent);
            // The usage widget counts the day's thirty-two crimps.
            View usage = details.findViewById(R.id.usage_list);
            for (int i = 0; i < 20 && TestHost.find(usage, "32") == null; i++) {
                TestHost.idle(250);
            }
            assertNotNull(TestHost.find(usage, "32"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anRp210sUsageReportShowsNoFailureWhileTheToolsLoggerIsRead() throws Exception {
        Backend backend = Backend.start();
        try {
            PressTool tool = signedInWithAnRp210(backend);
            tool.crimp().inRange();
            TestHost.cloudSync();
            Activity details = TestHost.openToolDetails("S/N: RP-2104");
            TestHost.cloudSync();
            details.findViewById(R.id.btn_view_full_report).performClick();
            UsageReportActivity report = Robolectric.buildActivity(UsageReportActivity_.class, TestHost.awaitStart()).setup().get();
            List<String> shown = new ArrayList<>();
            report.syncStatusText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
                public void onTextChanged(CharSequence text, int start, int before, int count) {}
                public void afterTextChanged(Editable text) { shown.add(text.toString()); }
            });
            // A crimp more: the next cloud sync reads the tool's logger again while the report is open.
            tool.crimp();
            TestHost.cloudSync();
            TestHost.cloudSync();
            assertTrue(String.valueOf(shown), !shown.isEmpty() && !shown.contains(LinkUtils.getLocalizedResources(report).getString(R.string.failed)));
        } finally {
            backend.stop();
        }
    }

    /** The owner signed in with Bluetooth on, and an RP 210 registered on the server (the process's first press tool). */
    private static PressTool signedInWithAnRp210(Backend backend) throws Exception {
        TestHost.startProviders();
        TestHost.signIn(backend, "owner@example.com");
        TestHost.bluetoothOn();
        PressTool tool = new PressTool(1, "RP-2104");
        TestHost.registerOnServer(backend, "owner@example.com", 71, "1", "RP 210", tool.serial, tool.address);
        ToolboxApplication.toolHelper = null;
        return tool;
    }

    /** Each crimp that the server's cycle log of the tool holds, as its entry id and start. */
    private static List<String> cycleLog(Backend backend, int connectedToolId) throws Exception {
        List<String> held = new ArrayList<>();
        for (JsonElement log : TestHost.callServer(backend, "owner@example.com", "GET", "connected-tools/" + connectedToolId
                + "/data?document_type=cycle-log", null).getAsJsonArray()) {
            JsonObject crimp = log.getAsJsonObject().getAsJsonObject("document");
            held.add(crimp.get("cycle_ble_entry_id").getAsInt() + "@" + Instant.parse(crimp.get("cycle_started_at").getAsString()).getEpochSecond());
        }
        return held;
    }
}
