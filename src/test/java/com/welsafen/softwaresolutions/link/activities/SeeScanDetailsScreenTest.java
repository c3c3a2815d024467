package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.ToolRoutes;
import bletools.SeeScanCamera;

/** A SeeScan camera's details screen, opened from My Tools while the camera is in range. */
@RunWith(RobolectricTestRunner.class)
public class SeeScanDetailsScreenTest {

    @Test
    public void aCameraThatStillAdvertisesStaysInRange() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        SeeScanCamera camera = new SeeScanCamera(2, "SN-0060");
        // Registered on this phone, which stores the camera's Bluetooth address.
        RegisteredBLETool registered = TestHost.registerTool(60, "2", "05F3", "FDEA", "SeeScan camera", camera.serial);
        registered.setMacAddress(camera.address);
        ToolboxApplication.component.createBleHelper().updateTool(registered);
        camera.inRange();
        // The screen opens some seconds after My Tools saw the camera, which has advertised all along.
        Activity details = TestHost.openToolDetails("SeeScan camera");
        TestHost.idle(6000);
        // The Wi-Fi icon of its status shows only while the camera is in range.
        assertTrue(details.findViewById(R.id.wifi_imageView).isShown());
    }

    @Test
    public void aCameraWithNoStoredAddressIsFollowedFromItsScreen() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        SeeScanCamera camera = new SeeScanCamera(2, "SN-0061");
        // Registered with no Bluetooth address stored yet: the screen opens before My Tools has stored the one it sees.
        TestHost.registerTool(60, "2", "05F3", "FDEA", "SeeScan camera", camera.serial);
        camera.inRange();
        Activity details = TestHost.openToolDetails("SeeScan camera");
        for (int waited = 0; waited < 20 && !details.findViewById(R.id.wifi_imageView).isShown(); waited++) {
            TestHost.idle(500);
        }
        assertTrue(details.findViewById(R.id.wifi_imageView).isShown());
    }

    @Test
    public void aCameraRemovedOnItsScreenLeavesTheServerAndMyTools() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            SeeScanCamera camera = new SeeScanCamera(2, "SN-0062");
            // The camera as the account registered it, its model advertised as a SeeScan camera's.
            TestHost.registerOnServer(backend, "owner@example.com", 82, "2", "SeeScan camera", camera.serial, camera.address);
            ToolRoutes.of(backend).models.get(0).addProperty("bluetooth_company_id", "05F3");
            ToolRoutes.of(backend).models.get(0).addProperty("bluetooth_service_uuid", "FDEA");
            TestHost.cloudSync();
            camera.inRange();
            ProductRegistrationDetailsActivity screen = (ProductRegistrationDetailsActivity) TestHost.openToolDetails("SeeScan camera");
            // Remove tool, Yes: the cloud sync takes the removal to the server, and at its end the tool is no longer
            // stored: the OK of the dialog that tells so closes the screen.
            for (int i = 0; i < screen.optionsMenu.size(); i++) {
                if ("Remove tool".contentEquals(screen.optionsMenu.getItem(i).getTitle())) {
                    ((MenuBuilder) screen.optionsMenu).performItemAction(screen.optionsMenu.getItem(i), 0);
                }
            }
            TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
            TestHost.cloudSync();
            View ok = null;
            for (int waited = 0; waited < 20 && ok == null; waited++) {
                TestHost.idle(500);
                View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                if (TestHost.find(shown, screen.getString(R.string.this_tool_was_deleted_from_another_device)) != null) {
                    ok = TestHost.find(shown, "OK");
                }
            }
            assertNotNull(ok);
            ok.performClick();
            assertTrue(screen.isFinishing());
            assertFalse(TestHost.callServer(backend, "owner@example.com", "GET", "product-registrations", null).getAsJsonObject()
                    .getAsJsonArray("product_registrations").get(0).getAsJsonObject().get("active").getAsBoolean());
            assertFalse(TestHost.callServer(backend, "owner@example.com", "GET", "user-tools", null).getAsJsonObject()
                    .getAsJsonArray("user_tools").get(0).getAsJsonObject().get("active").getAsBoolean());
            // Once the scan no longer sees it, My Tools does not list it.
            camera.outOfRange();
            View myTools = Robolectric.buildActivity(MainTabsActivity_.class).setup().get().pagerAdapter.firstFragment.getView();
            for (int waited = 0; waited < 20 && TestHost.find(myTools, "SeeScan camera") != null; waited++) {
                TestHost.idle(500);
            }
            assertNull(TestHost.find(myTools, "SeeScan camera"));
        } finally {
            backend.stop();
        }
    }
}
