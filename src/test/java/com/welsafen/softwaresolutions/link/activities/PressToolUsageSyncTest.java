package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;
import bletools.PressTool;

/** A PT 10's crimps, read from the tool when its details screen connects, reach the server with the cloud sync. */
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
            // Three crimps, five minutes apart.
            tool.crimp().crimp().crimp().inRange();
            tool.crimps.get(0)[0] -= 600;
            tool.crimps.get(1)[0] -= 300;
            TestHost.cloudSync();

            TestHost.openToolDetails("S/N: SN-350");
            // The screen's sync reads the tool's logger; the cloud syncs that the system runs after it send the crimps.
            JsonElement latest = null;
            for (int i = 0; i < 10 && latest == null; i++) {
                TestHost.cloudSync();
                latest = TestHost.callServer(backend, "owner@example.com", "GET", "connected-tools/" + connectedToolId
                        + "/press-tool-crimps?client_timezone=UTC", null).getAsJsonObject().get("latest_cycle_log");
            }
            assertEquals(tool.crimps.get(2)[0], Instant.parse(latest.getAsJsonObject().get("cycle_started_at").getAsString())
                    .getEpochSecond());
        } finally {
            backend.stop();
        }
    }
}
