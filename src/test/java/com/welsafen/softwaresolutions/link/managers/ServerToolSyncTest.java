/*
 * Checks tools that another phone of the account registered on the server. The cloud sync must
 * bring them down with their address and schema, and a press tool among them must later sync on
 * its own. Three helpers build the server state: send posts JSON to the backend's services with a
 * bearer token, model puts a tool model and its product in the catalogue, and register posts a
 * product registration, a user tool and, when asked, a last sighting. Each test issues a token,
 * stores it in the default shared preferences as the app's access token, builds the state and runs
 * a cloud sync through the test host. It then reads back what the app stored.
 */
package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;

/** Tools that another phone of the account registered come down with the cloud sync as the server has them, and sync on their own. */
@RunWith(RobolectricTestRunner.class)
public class ServerToolSyncTest {

    /** What another phone of the account sends: a request to the services with the account's token. */
    private static JsonObject send(Backend backend, String token, String path, JsonObject body) throws Exception {
        // The path is appended after "services/" on the backend's base URL, so "user-tools" posts
        // to the services' user-tools route.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "services/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // An empty body gives null, so a caller that reads a field, such as the user-tools post
        // reading connected_tool_id, depends on the server answering with an object.
        return answer.isEmpty() ? null : JsonParser.parseString(answer).getAsJsonObject();
    }

    /** A tool model and its product in the catalogue. */
    private static void model(Backend backend, int id, int productId, String productName, String serviceUuid, String advertisedId) {
        // The model id, product id, service UUID and advertised model id vary between calls; the
        // company id "04DF" and the active flag are the same for every model.
        JsonObject model = new JsonObject();
        model.addProperty("id", id);
        model.addProperty("product_id", productId);
        model.addProperty("product_name", productName);
        model.addProperty("bluetooth_service_uuid", serviceUuid);
        model.addProperty("advertised_bluetooth_model_id", advertisedId);
        model.addProperty("bluetooth_company_id", "04DF");
        model.addProperty("active", true);
        ToolRoutes.of(backend).models.add(model);
        // The catalogue product uses the model's product id and name, with category 3, so the
        // product that the model names exists on the server too.
        JsonObject product = new JsonObject();
        product.addProperty("id", productId);
        product.addProperty("category_id", 3);
        product.addProperty("product_name", productName);
        product.addProperty("active", true);
        CatalogRoutes.of(backend).putProduct(product);
    }

    /** A tool registered on the server with its Bluetooth address; seenWithSchema, when not null, its last sighting. */
    private static void register(Backend backend, String token, int modelId, int productId, String serial, String address,
            Integer seenWithSchema) throws Exception {
        // The product registration is posted first, then the user tool that ties the serial number
        // and the MAC address to the model.
        JsonObject registration = new JsonObject();
        registration.addProperty("product_id", productId);
        registration.addProperty("serial_number", serial);
        registration.addProperty("client_timestamp", backend.now());
        send(backend, token, "product-registrations", registration);
        JsonObject userTool = new JsonObject();
        userTool.addProperty("connected_tool_model_id", modelId);
        userTool.addProperty("serial_number", serial);
        userTool.addProperty("mac_address", address);
        userTool.addProperty("owned", true);
        userTool.addProperty("client_timestamp", backend.now());
        // The user-tools answer carries the connected tool id under which the last sighting is
        // posted.
        int connectedToolId = send(backend, token, "user-tools", userTool).get("connected_tool_id").getAsInt();
        if (seenWithSchema != null) {
            // A sighting is a single log with document version 2, whose document has wifi enabled
            // and schema_revision set to seenWithSchema, wrapped in a last_seen_logs array.
            JsonObject document = new JsonObject();
            document.addProperty("wifi_enabled", true);
            document.addProperty("schema_revision", seenWithSchema);
            JsonObject log = new JsonObject();
            log.addProperty("document_version", 2);
            log.add("document", document);
            log.addProperty("client_timestamp", backend.now());
            JsonArray logs = new JsonArray();
            logs.add(log);
            JsonObject seen = new JsonObject();
            seen.add("last_seen_logs", logs);
            send(backend, token, "connected-tools/" + connectedToolId + "/last-seen-info", seen);
        }
    }

    @Test
    public void camerasRegisteredOnTheServerComeDownWithTheirAddressAndSchema() throws Exception {
        Backend backend = Backend.start();
        try {
            String token = backend.issueTokens("owner@example.com")[0];
            PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).edit()
                    .putString("access_token", token).putString("token_type", "Bearer").commit();
            // Model 60 has product 4800, service UUID "FDEA" and advertised id "2"; CAM-1 is seen
            // with schema 2, and CAM-2 has no sighting on the server.
            model(backend, 60, 4800, "Camera", "FDEA", "2");
            register(backend, token, 60, 4800, "CAM-1", "00:11:22:33:44:01", 2);
            register(backend, token, 60, 4800, "CAM-2", "00:11:22:33:44:02", null);

            TestHost.cloudSync();
            // The sync ran to its end, past the camera the server has no last sighting of.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).getLong("lastSyncTimestamp", 0) > 0);
            ToolListSyncManager sync = ToolboxApplication.component.createToolListSyncManager();
            RegisteredBLESeeScanTool seen = null;
            RegisteredBLESeeScanTool unseen = null;
            // Picks each camera by serial number from the stored SeeScan tools; a camera that is
            // missing leaves its variable null, and the assertions below then fail on it.
            for (Object tool : sync.getSeeScanTools()) {
                RegisteredBLESeeScanTool camera = (RegisteredBLESeeScanTool) tool;
                if ("CAM-1".equals(camera.getSerialNumber())) seen = camera;
                if ("CAM-2".equals(camera.getSerialNumber())) unseen = camera;
            }
            // Each address must equal the mac_address that the camera was registered with, whether
            // or not the server holds a sighting of it.
            assertEquals("00:11:22:33:44:01", seen.getMacAddress());
            assertEquals("00:11:22:33:44:02", unseen.getMacAddress());
            // My Tools shows no "not currently supported" for the camera seen with a supported schema.
            assertEquals(2, seen.getSchemaVersion());
            assertTrue(seen.hasKnownSchemaRevision());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aGenericToolSeenWithASchemaTheAppDoesNotKnowComesDownAsUnsupported() throws Exception {
        Backend backend = Backend.start();
        try {
            String token = backend.issueTokens("owner@example.com")[0];
            PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).edit()
                    .putString("access_token", token).putString("token_type", "Bearer").commit();
            model(backend, 62, 4820, "Drain machine", "FE20", "5");
            // Model 62 uses service UUID "FE20" and advertised id "5"; DC-1 is seen with schema
            // revision 9, which the assertion below expects the app not to know.
            register(backend, token, 62, 4820, "DC-1", "00:11:22:33:44:05", 9);

            TestHost.cloudSync();
            // Takes the first stored generic tool; DC-1 is the only tool registered in this test.
            RegisteredBLEGenericTool cleaner = (RegisteredBLEGenericTool) ToolboxApplication.component.createToolListSyncManager()
                    .toolStatusSync.toolboxStore.toolboxDao.getByType(ToolboxItem.ToolType.GENERIC).get(0);
            // My Tools shows the tool's firmware as not supported by this version of the app.
            assertEquals("9", cleaner.getSchemaRevision());
            assertFalse(cleaner.hasKnownSchemaRevision());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPressToolTheServerNeverSawSyncsOnItsOwn() throws Exception {
        Backend backend = Backend.start();
        try {
            String token = backend.issueTokens("owner@example.com")[0];
            PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).edit()
                    .putString("access_token", token).putString("token_type", "Bearer").commit();
            // Model 61 uses service UUID "FE20" and advertised id "1"; PT-1 is registered with no
            // sighting.
            model(backend, 61, 4810, "Press tool", "FE20", "1");
            register(backend, token, 61, 4810, "PT-1", "00:11:22:33:44:03", null);
            // This first cloud sync brings PT-1 down, so the tool's own sync below has a stored
            // tool to work on.
            TestHost.cloudSync();

            // The tool's own sync, as a screen asks for it: the system starts the sync service with the tool.
            List<String> outcomes = new ArrayList<>();
            // The finished broadcast and the error broadcast both add to one list, so the
            // assertion sees which of them came and how many times.
            LocalBroadcastManager.getInstance(ToolboxApplication.instance).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    outcomes.add(intent.getAction());
                }
            }, new IntentFilter("CLOUD_TOOL_SYNC_FINISHED"));
            LocalBroadcastManager.getInstance(ToolboxApplication.instance).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    outcomes.add(intent.getAction());
                }
            }, new IntentFilter("CLOUD_SYNC_ERROR"));
            // The serialNumber and connectedToolModelId extras match PT-1 and model 61 as they
            // were registered above.
            Robolectric.buildService(CloudSyncServicePostLollipop.class, new Intent().putExtra("serialNumber", "PT-1")
                    .putExtra("connectedToolModelId", 61)).create().startCommand(0, 1);
            TestHost.idle(3000);
            // After 3 seconds of idle time, exactly one tool-sync-finished broadcast and no error
            // broadcast must have arrived.
            assertEquals(List.of("CLOUD_TOOL_SYNC_FINISHED"), outcomes);
        } finally {
            backend.stop();
        }
    }
}
