package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
