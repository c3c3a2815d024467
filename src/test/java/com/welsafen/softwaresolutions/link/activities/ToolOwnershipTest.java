package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.view.menu.MenuItemImpl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventListContentBleOperation;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.output.TeeOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;
import bletools.V4Tool;

/**
 * A V4 tool whose model supports ownership, registered on the server by its owner's earlier phone: its details screen as
 * My Tools opens it after the cloud sync, and what the owner or a user does there reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolOwnershipTest {

    private Backend backend;
    private String owner;
    private int toolId;

    @Before
    public void registerTheToolOnTheServer() throws Exception {
        backend = Backend.start();
        TestHost.startProviders();
        JsonObject model = new JsonObject();
        model.addProperty("id", 60);
        model.addProperty("product_id", 4711);
        model.addProperty("advertised_bluetooth_model_id", "20");
        model.addProperty("bluetooth_company_id", "04DF");
        model.addProperty("bluetooth_service_uuid", "FE20");
        model.addProperty("bluetooth_spec_version", 4);
        model.addProperty("supports_ownership", true);
        model.addProperty("active", true);
        ToolRoutes.of(backend).models.add(model);
        JsonObject product = new JsonObject();
        product.addProperty("id", 4711);
        product.addProperty("product_name", "Locking tool");
        product.addProperty("active", true);
        CatalogRoutes.of(backend).putProduct(product);
        owner = verifiedAccount("owner");
        call(owner, "POST", "product-registrations", "{\"product_id\":4711,\"serial_number\":\"SN-4\"}");
        JsonObject tool = call(owner, "POST", "user-tools", "{\"connected_tool_model_id\":60,\"serial_number\":\"SN-4\"}");
        toolId = tool.get("connected_tool_id").getAsInt();
        call(owner, "POST", "connected-tools/" + toolId + "/ownership-transfers", "{\"to_organization_id\":\"1\"}");
    }

    @After
    public void stopTheServer() {
        backend.stop();
    }

    @Test
    public void anOwnedToolsRelinquishReachesTheServer() throws Exception {
        ProductRegistrationGenericToolDetailsActivity_ details = open(synced("owner"));
        ((MenuItemImpl) details.getRelinquishMenuItem()).invoke();
        EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, TestHost.awaitStart()).setup().get();
        // The ownership part polls the tool's connection each second; the owner's Yes and No stay.
        TestHost.idle(2000);
        assertTrue(TestHost.clickText(edit.getWindow().getDecorView(), "No"));
        shadowOf(edit).clickMenuItem(R.id.action_save);
        TestHost.idle(2000);
        assertFalse(ownership(owner).get("user_has_owner_rights").getAsBoolean());
    }

    @Test
    public void aUsersScreenShowsTheToolsLockStatus() throws Exception {
        registerForUser();
        ProductRegistration registration = synced("user");
        // What the tool last reported: locked by its immediate lock, as the last-seen sync stores it.
        RegisteredBLEGenericTool tool = (RegisteredBLEGenericTool) registration.getRegisteredBLETool();
        tool.setLastDocument("{\"tool_locking_configuration\":{\"overall_lock_status\":3,"
                + "\"immediate_lock_model\":{\"lock_status\":3,\"enabled\":true}}}");
        ToolboxApplication.component.createBleHelper().updateTool(tool);
        ProductRegistrationGenericToolDetailsActivity_ details = open(registration);

        assertNotNull(TestHost.findComposed(details.getWindow().getDecorView(), "Locked"));
    }

    @Test
    public void aUsersOwnershipRequestForTheConnectedToolReachesTheServer() throws Exception {
        String user = registerForUser();
        TestHost.bluetoothOn();
        V4Tool tool = new V4Tool(20, "SN-4");
        // An event history of 150 pages, and a clock a day behind, which the screen sets after it read the history.
        for (int i = 0; i < 1500; i++) {
            tool.eventHistory.add(new int[] {i, 21});
        }
        tool.clockOffset = -86400;
        tool.inRange();
        ProductRegistration registration = synced("user");
        // The tool's address, as My Tools stores it once it saw the tool.
        RegisteredBLEGenericTool stored = (RegisteredBLEGenericTool) registration.getRegisteredBLETool();
        stored.setMacAddress(tool.address);
        ToolboxApplication.component.createBleHelper().updateTool(stored);
        // The screen connects to the tool in range, and reads its history once it has the tool's session.
        ProductRegistrationGenericToolDetailsActivity_ details = open(registration);
        for (int waited = 0; waited < 300 && !(ToolboxApplication.component.getBleOperationManager().getCurrentOperation()
                instanceof ReadEventListContentBleOperation.ReadHistoryEventListContentBleOperation); waited++) {
            TestHost.idle(100);
        }
        ((MenuItemImpl) details.getOwnershipMenuItem()).invoke();
        EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, TestHost.awaitStart()).setup().get();
        TestHost.idle(2000);
        // The Bluetooth queue's pipeline prints what it fails with before it resubscribes (a phone's log).
        PrintStream log = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(new TeeOutputStream(log, printed), true));

        // The request reads the tool's keys first, at the Bluetooth queue's top priority: it interrupts the history's read.
        assertTrue(TestHost.clickText(edit.getWindow().getDecorView(), "Request ownership"));
        TestHost.idle(3000);
        assertTrue(ownership(user).has("user_pending_ownership_transfer"));
        // The read then runs again, and the clock's write after it, each once: the queue's pipeline, which pops one
        // queued operation a command, pops no empty queue after them.
        for (int waited = 0; waited < 30 && Math.abs(tool.clockOffset) > 60; waited++) {
            TestHost.idle(1000);
        }
        TestHost.idle(500);
        System.setErr(log);
        assertFalse(printed.toString().contains("NoSuchElementException"));
    }

    @Test
    public void aUsersConnectedToolAuthorizesItsSession() throws Exception {
        registerForUser();
        TestHost.bluetoothOn();
        V4Tool tool = new V4Tool(20, "SN-4");
        tool.inRange();
        ProductRegistration registration = synced("user");
        RegisteredBLEGenericTool stored = (RegisteredBLEGenericTool) registration.getRegisteredBLETool();
        stored.setMacAddress(tool.address);
        ToolboxApplication.component.createBleHelper().updateTool(stored);
        open(registration);
        for (int waited = 0; waited < 20 && !tool.sessionAuthorized; waited++) {
            TestHost.idle(1000);
        }
        assertTrue(tool.sessionAuthorized);
    }

    @Test
    public void theConnectedToolsClockIsSetToThePhones() throws Exception {
        TestHost.bluetoothOn();
        V4Tool tool = new V4Tool(20, "SN-4");
        tool.clockOffset = -86400;
        tool.inRange();
        ProductRegistration registration = synced("owner");
        RegisteredBLEGenericTool stored = (RegisteredBLEGenericTool) registration.getRegisteredBLETool();
        stored.setMacAddress(tool.address);
        ToolboxApplication.component.createBleHelper().updateTool(stored);
        open(registration);
        for (int waited = 0; waited < 20 && Math.abs(tool.clockOffset) > 60; waited++) {
            TestHost.idle(1000);
        }
        assertTrue(Math.abs(tool.clockOffset) <= 60);
    }

    @Test
    public void anIncomingTransfersApprovalReachesTheServer() throws Exception {
        String other = verifiedAccount("other");
        call(other, "POST", "connected-tools/" + toolId + "/ownership-transfers", "{\"to_organization_id\":\"2\"}");
        ProductRegistrationGenericToolDetailsActivity_ details = open(synced("owner"));

        assertTrue(TestHost.clickText(details.getWindow().getDecorView(), "Yes transfer ownership"));
        TestHost.idle(2000);
        assertTrue(ownership(other).get("user_has_owner_rights").getAsBoolean());
    }

    /** Another account registers the owner's tool, as a user of it; a token of that account. */
    private String registerForUser() throws Exception {
        String user = verifiedAccount("user");
        call(user, "POST", "product-registrations", "{\"product_id\":4711,\"serial_number\":\"SN-4\"}");
        call(user, "POST", "user-tools", "{\"connected_tool_model_id\":60,\"serial_number\":\"SN-4\"}");
        return user;
    }

    /** Signs in on this phone as the account and runs the cloud sync; the tool's registration it brought. */
    private ProductRegistration synced(String account) throws Exception {
        TestHost.signIn(backend, account + "@mail.example");
        TestHost.cloudSync();
        return ToolboxApplication.component.createToolListSyncManager().registrationRepository.findActiveBySerial(4711, "SN-4");
    }

    /** The registration's screen as My Tools opens it. */
    private ProductRegistrationGenericToolDetailsActivity_ open(ProductRegistration registration) throws Exception {
        Intent intent = new Intent(ToolboxApplication.instance, ProductRegistrationGenericToolDetailsActivity_.class)
                .putExtra("extraproductregistration", registration).putExtra("isNewRegistration", false);
        ProductRegistrationGenericToolDetailsActivity_ details =
                Robolectric.buildActivity(ProductRegistrationGenericToolDetailsActivity_.class, intent).setup().get();
        TestHost.idle(1000);
        return details;
    }

    /** The tool's ownership as the server shows it to the account. */
    private JsonObject ownership(String token) throws Exception {
        return call(token, "GET", "connected-tools?connected_tool_model_id=60&serial_number=SN-4", null);
    }

    /** An account made on the server whose address was verified by its e-mail's link; a token of it. */
    private String verifiedAccount(String name) throws Exception {
        call(null, "POST", "my-account", "{\"username\":\"" + name + "\",\"email\":\"" + name
                + "@mail.example\",\"password\":\"Pressing-2024\"}");
        String token = backend.issueTokens(name + "@mail.example")[0];
        call(token, "POST", "my-account/verify-email", null);
        String link = call(token, "GET", "my-account", null).get("email_verification_token").getAsString();
        call(null, "GET", "my-account/verify-email?token=" + link, null);
        return token;
    }

    /** A request to the server as another phone of the account makes it; the JSON answer, or null. */
    private JsonObject call(String token, String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "services/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertTrue(method + " " + path, connection.getResponseCode() < 300);
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return answer.isEmpty() ? null : JsonParser.parseString(answer).getAsJsonObject();
    }
}
