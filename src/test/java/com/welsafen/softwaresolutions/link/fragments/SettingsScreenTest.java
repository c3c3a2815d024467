/*
 * Exercises the settings tab of the home screen in Robolectric, as a user signed up against a
 * local backend uses it. openSettings() builds the tabs activity, selects tab 3 and keeps that
 * page's view in settings, which every case uses. click() presses a row by id and returns the
 * activity intent the press started. The permission cases read the request from the activity's
 * shadow, and grantRequested() answers one as Android would. Other cases read the stored
 * preferences, or follow the started intent into the next screen, which they build themselves.
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.ChangePasswordActivity_;
import com.welsafen.softwaresolutions.link.activities.DeleteAccountWebActivity;
import com.welsafen.softwaresolutions.link.activities.LoginActivity_;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The settings tab of the home screen, as a signed-in user uses its rows and switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private Backend backend;
	/**
	 * Kept from sign-up so the change-password case can sign in again with the new password.
	 */
	private AccountManager accountManager;
	private MainTabsActivity_ tabs;
	/**
	 * The fourth fragment's view, which every click() and findViewById in the cases searches.
	 */
	private View settings;

	@Before
	public void openSettings() throws Exception {
		backend = Backend.start();
		TestHost.startProviders();
		accountManager = TestHost.signUpAndIn("pat", "Pressing-2024", "pat@mail.example");
		tabs = Robolectric.buildActivity(MainTabsActivity_.class, new Intent(ToolboxApplication.instance, MainTabsActivity_.class)).setup().get();
		tabs.selectTab(3);
		// Lets the pager attach the fourth fragment; getView() below would be null before that.
		TestHost.idle(300);
		settings = tabs.pagerAdapter.fourthFragment.getView();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls give successive
	 * starts, and a press that starts nothing yields null.
	 */
	private Intent click(int id) throws InterruptedException {
		settings.findViewById(id).performClick();
		TestHost.idle(100);
		return shadowOf(tabs).getNextStartedActivity();
	}

	/** What Android does with a permission request that the user grants. */
	private void grantRequested() {
		ShadowActivity.PermissionsRequest request = shadowOf(tabs).getLastRequestedPermission();
		shadowOf(ToolboxApplication.instance).grantPermissions(request.requestedPermissions);
		// A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
		// permission reads as granted.
		int[] granted = new int[request.requestedPermissions.length];
		// Robolectric does not answer the request, so the activity's callback is called directly
		// with its original request code.
		tabs.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
	}

	@Test
	public void signOutClearsTheTokensAndShowsTheLoginScreen() throws Exception {
		click(R.id.btn_logout);
		// Sign-out first asks for confirmation; "Yes" is found in the latest dialog's window.
		TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
		// A null access token in the default preferences shows the sign-out removed it.
		assertNull(PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).getString("access_token", null));
		assertEquals(LoginActivity_.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePasswordSendsTheNewPasswordThatTheServerTakes() throws Exception {
		Intent next = click(R.id.btn_change_password);
		ChangePasswordActivity_ screen = Robolectric.buildActivity(ChangePasswordActivity_.class, next).setup().get();
		screen.currentPasswordField.setText("Pressing-2024");
		screen.newPasswordField.setText("Crimping-2025!");
		shadowOf(screen).clickMenuItem(R.id.action_save);
		// 1500 ms gives the password change its server round trip before the screen is expected to
		// finish.
		TestHost.idle(1500);
		assertTrue(screen.isFinishing());
		// blockingAwait throws if the server rejects the new password, which fails the case
		// without an assert.
		accountManager.signIn("pat", "Crimping-2025!").blockingAwait();
	}

	@Test
	public void deleteAccountRowOpensTheDeletionPage() throws Exception {
		Intent next = click(R.id.btn_delete_account);
		// The page's spinner turns until the page has loaded, which a WebView here never reports: frames run only as
		// time passes.
		ShadowChoreographer.setPaused(true);
		Activity page = Robolectric.buildActivity(DeleteAccountWebActivity.class, next).setup().get();
		// Runs 100 ms of main-looper time so the page starts loading while frames stay paused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowChoreographer.setPaused(false);
		WebView web = findWebView(page.getWindow().getDecorView());
		// The page must load exactly the deletion URL held in the app's string resources.
		assertEquals(page.getString(R.string.delete_account_url), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void locationSwitchAsksForTheLocationPermission() throws Exception {
		Switch location = settings.findViewById(R.id.btn_location_detection);
		// The switch starts off; one click must request fine location.
		assertFalse(location.isChecked());
		location.performClick();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(tabs).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void bluetoothSwitchAsksForScanAndConnectThenToTurnBluetoothOn() throws Exception {
		settings.findViewById(R.id.btn_bluetooth_service).performClick();
		String[] asked = shadowOf(tabs).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.BLUETOOTH_SCAN, asked[0]);
		assertEquals(Manifest.permission.BLUETOOTH_CONNECT, asked[1]);
		// Only once both Bluetooth permissions are granted does the screen ask to turn Bluetooth
		// on.
		grantRequested();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(tabs).getNextStartedActivity().getAction());
	}

	@Test
	public void notificationsSwitchOffOpensTheAppsSystemSettings() throws Exception {
		Switch notifications = settings.findViewById(R.id.btn_notifications);
		// The switch starts on; turning it off sends the user to the app's details page in the
		// system settings.
		assertTrue(notifications.isChecked());
		Intent next = click(R.id.btn_notifications);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
		assertEquals("package:" + tabs.getPackageName(), next.getDataString());
	}

	@Test
	public void fingerprintSwitchStoresTheChoice() throws Exception {
		settings.findViewById(R.id.btn_fingerprint).performClick();
		// One click must store true under fingerprintSignIn; the default false would show nothing
		// was saved.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).getBoolean("fingerprintSignIn", false));
	}

	@Test
	public void aboutRowsOpenTheirLinks() throws Exception {
		// The agreement link is built on the backend's base URL, so it must begin with
		// backend.url().
		assertEquals(backend.url() + "eula/", click(R.id.btn_user_license_agreement).getDataString());
		assertEquals("market://details?id=" + tabs.getPackageName(), click(R.id.btn_rate_and_review_app).getDataString());
		// The feedback press starts an intent that carries the mail intent in its EXTRA_INTENT
		// extra, whose recipient comes from the app's resources.
		Intent feedback = click(R.id.btn_send_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:", feedback.getDataString());
		assertEquals(tabs.getString(R.string.feedback_email), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	private static WebView findWebView(View view) {
		// Depth-first over the view tree: the first WebView found among the children wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		// The view itself is checked after its children; with no WebView anywhere the search
		// returns null.
		return view instanceof WebView ? (WebView) view : null;
	}
}
