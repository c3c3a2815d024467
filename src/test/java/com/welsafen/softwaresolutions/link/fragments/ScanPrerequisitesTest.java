/*
 * Checks the card that reports what a nearby-tool scan lacks, on My Tools and on the Add tool
 * screen, using Robolectric shadows of permissions, the location manager and the Bluetooth
 * adapter. Each test signs in on a fresh local backend and stops it afterwards. The card is
 * followed as the permission is requested and granted, as Bluetooth goes off and on, and as the
 * screen is destroyed while the card still waits. A shared helper grants the scan permissions and
 * turns on GPS and Bluetooth.
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.activities.SelectRegisteredBLEPressToolActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;

/** What a scan for nearby tools needs (permissions, location, Bluetooth), as My Tools and Add tool show it. */
@RunWith(RobolectricTestRunner.class)
public class ScanPrerequisitesTest {
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = Backend.start();
		TestHost.startProviders();
		TestHost.signIn(backend, "pat@mail.example");
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void myToolsShowsWhatTheScanLacksUntilNothingIs() throws Exception {
		MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
		TestHost.idle(200);
		View card = tabs.findViewById(R.id.item_toolbox_permissions_and_services);
		assertNotNull(TestHost.find(card, "Location permission is required to scan for nearby tools."));
		TestHost.find(card, "Enable").performClick();
		// Tapping Enable requests fine location first, and the shadow records that request as the
		// last one.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
				shadowOf(tabs).getLastRequestedPermission().requestedPermissions[0]);

		// The user allows it; location is on, Bluetooth off.
		allowScanning();
		// Bluetooth is switched off right after allowScanning turned it on, leaving it as the only
		// thing the scan lacks.
		bluetooth().disable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the card checks again every two seconds
		assertNotNull(TestHost.find(card, "Bluetooth is off"));
		bluetooth().enable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// With permission, location and Bluetooth all in place, the card hides.
		assertEquals(View.GONE, card.getVisibility());

		// Bluetooth is turned off again: the system says so.
		bluetooth().disable();
		// The broadcast must update the card by itself: only the main looper's queued work runs
		// below, with no time passing for the periodic check.
		tabs.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(TestHost.find(card, "Bluetooth is off"));
	}

	@Test
	public void leavingMyToolsWhileTheScanLacksSomethingStopsItsChecksWithoutACrash() throws Exception {
		ActivityController<MainTabsActivity_> tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup();
		TestHost.idle(200);
		assertNotNull(TestHost.find(tabs.get().findViewById(R.id.item_toolbox_permissions_and_services),
				"Location permission is required to scan for nearby tools."));
		// The user leaves while the card still waits for the permission; its next check comes two seconds later.
		tabs.pause().stop().destroy();
		// Three seconds passes the next two-second check, which comes after the screen is
		// destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Getting here means the checks after destruction did not throw.
		assertTrue(tabs.get().isDestroyed());
	}

	@Test
	public void addToolSaysNothingOfAMissingScanOnAPhoneThatCanScan() throws Exception {
		allowScanning();
		// Declares Bluetooth LE support, so the phone counts as able to scan.
		shadowOf(ToolboxApplication.instance.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		SelectRegisteredBLEPressToolActivity_ addTool = Robolectric.buildActivity(SelectRegisteredBLEPressToolActivity_.class).setup().get();
		TestHost.idle(200);
		View card = addTool.findViewById(R.id.item_toolbox_permissions_and_services);
		assertEquals(View.GONE, card.getVisibility());
		// The whole window, not only the card, is searched for the unsupported-device message.
		assertNull(TestHost.find(addTool.getWindow().getDecorView(),
				"Your mobile device does not support scanning for nearby WELSAFEN Link enabled tools."));
	}

	private static void allowScanning() {
		// Grants fine location and the Bluetooth scan and connect permissions together.
		shadowOf(ToolboxApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		LocationManager location = (LocationManager) ToolboxApplication.instance.getSystemService(Context.LOCATION_SERVICE);
		// Turns the GPS provider on in the location manager's shadow.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		bluetooth().enable();
	}

	private static BluetoothAdapter bluetooth() {
		return ((BluetoothManager) ToolboxApplication.instance.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}
}
