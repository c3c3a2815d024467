/*
 * Runs the first-sign-in setup screen against a started backend. A shared helper signs up and
 * signs in through the app's own services. It then opens the screen as the login screen does and
 * waits for its sync. Each test then either grants permissions and continues, or signs out. Two
 * tests instead register a required release beforehand, to see the update dialog hold the user.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AccountRoutes;
import backend.Backend;

/**
 * The setup after a first sign-in: the initial sync, the permissions page it leads to, its Sign out, and a required update
 * that stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialSetupActivityTest {

	@Test
	public void withoutPermissionsTheSyncLeadsToThePermissionsPageWhoseContinueOpensHome() throws Exception {
		Backend backend = Backend.start();
		try {
			InitialSetupActivity_ setup = signedInSetup(backend);
			// With no permissions granted yet, the pager stays on its first page.
			assertEquals(0, setup.viewPager.getCurrentItem());

			// Location permission, an enabled GPS provider and an enabled Bluetooth adapter are
			// all set before Continue, so the click can lead on to home.
			shadowOf(ToolboxApplication.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
			shadowOf((LocationManager) setup.getSystemService(Context.LOCATION_SERVICE))
					.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			shadowOf(((BluetoothManager) setup.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
			setup.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_continue).performClick();
			Intent home = TestHost.awaitStart();
			assertEquals(MainTabsActivity_.class.getName(), home.getComponent().getClassName());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void signOutOnTheSyncPageOpensTheLoginScreen() throws Exception {
		Backend backend = Backend.start();
		try {
			InitialSetupActivity_ setup = signedInSetup(backend);
			// The sync page's Sign out must both open the login screen and leave the account
			// manager logged out.
			setup.pagerAdapter.secondFragment.getView().findViewById(R.id.btn_logout).performClick();
			Intent login = TestHost.awaitStart();
			assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
			assertFalse(ToolboxApplication.component.createAccountManager().isLoggedIn());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aRequiredUpdateStopsTheSyncAndKeepsTheUserOnItsDialog() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.bluetoothOn();
			// The release is stored on the backend before the setup starts, so the setup's sync
			// sees it; the last argument marks it required.
			AccountRoutes.of(backend).release("android", "com.welsafen.softwaresolutions.link", "4.0.0", true);
			InitialSetupActivity_ setup = signedInSetup(backend);
			// Extra idle time lets the sync reach the version check before the dialog is checked.
			TestHost.idle(2000);
			assertTrue(setup.updateRequiredDialog.isShowing());
			// No started activity and a screen that is not finishing show that the update dialog
			// blocks the way onward.
			assertNull(shadowOf(ToolboxApplication.instance).getNextStartedActivity());
			assertFalse(setup.isFinishing());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aRequiredReleaseWithATwoDigitMinorPartCountsAsNewer() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.bluetoothOn();
			// For 3.10.0 to show the dialog, the version parts must be compared as numbers;
			// compared as text, 3.10.0 would sort below 3.9.0.
			AccountRoutes.of(backend).release("android", "com.welsafen.softwaresolutions.link", "3.10.0", true);
			InitialSetupActivity_ setup = signedInSetup(backend);
			TestHost.idle(2000);
			// The null check turns a missing dialog into a failed assertion instead of an
			// exception.
			assertTrue(setup.updateRequiredDialog != null && setup.updateRequiredDialog.isShowing());
		} finally {
			backend.stop();
		}
	}

	/** The setup screen as the login screen opens it after a first sign-in, once its sync has run. */
	private static InitialSetupActivity_ signedInSetup(Backend backend) throws Exception {
		TestHost.startProviders();
		AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, null, null, null,
				"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
		ToolboxApplication.component.createAccountManager().createAccountService
				.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
		TestHost.signIn(backend, "pat@mail.example");
		// The isFromLogin extra opens the screen as the login screen does; the three-second idle
		// lets its initial sync finish before a test goes on.
		Intent intent = new Intent(ToolboxApplication.instance, InitialSetupActivity_.class).putExtra("isFromLogin", true);
		InitialSetupActivity_ setup = Robolectric.buildActivity(InitialSetupActivity_.class, intent).setup().get();
		TestHost.idle(3000);
		return setup;
	}
}
