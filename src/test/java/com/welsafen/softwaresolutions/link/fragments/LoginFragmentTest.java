/*
 * Drives the login page of a Robolectric-built login activity: empty and wrong credentials, the
 * forgot links' spans, turning on fingerprint sign-in and signing in with a recognized finger, and
 * saved encrypted credentials that fail to decrypt. Tests that need server replies start a local
 * backend and stop it in finally; the others run without one. Shared helpers register the user the
 * tests type, build the activity and switch to its login page, and give the phone a shadowed
 * fingerprint reader with one enrolled print. Each expected message is checked on the latest
 * dialog, together with the closed progress dialog, and that dialog is then dismissed before the
 * next attempt.
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity_;
import com.welsafen.softwaresolutions.link.activities.LoginActivity_;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import backend.Backend;

/**
 * The login page of the login screen: what a failed sign-in shows, and that the page signs in after it; the fingerprint
 * sign-in, and saved credentials that don't decrypt.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

	@Test
	public void aFailedSignInShowsItsErrorAndARetrySignsIn() throws Exception {
		Backend backend = Backend.start();
		try {
			// The account must exist on the backend before the page tries it; without it the third
			// attempt would fail like the second.
			signUp();
			LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
			login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_login).performClick();
			LoginFragment fragment = login.pagerAdapter.secondFragment;
			View page = fragment.getView();
			// Ticked once only: a click toggles the box, so clicking it again before a later
			// attempt would untick it.
			page.findViewById(R.id.check_end_user_agreement).performClick();

			page.findViewById(R.id.btn_login).performClick();
			// Both fields are empty, and the message is checked after only draining the main
			// looper, with no time passing.
			assertShown("Please enter a username and password", fragment);

			((TextView) page.findViewById(R.id.edit_user_name)).setText("pat");
			((TextView) page.findViewById(R.id.edit_password)).setText("Pressing-2023");
			page.findViewById(R.id.btn_login).performClick();
			// The wrong password goes to the backend, so two seconds of idle time let its reply
			// arrive before the dialog is checked.
			TestHost.idle(2000);
			assertShown("The username and password you entered don't match our records please try again.", fragment);

			((TextView) page.findViewById(R.id.edit_password)).setText("Pressing-2024");
			page.findViewById(R.id.btn_login).performClick();
			// With the right password the sign-in ends by starting the initial setup activity, and
			// awaitStart returns that intent.
			Intent setup = TestHost.awaitStart();
			assertEquals(InitialSetupActivity_.class.getName(), setup.getComponent().getClassName());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aMessageShownBeforeAnyLanguageIsStoredKeepsThePhonesLanguage() {
		LoginFragment fragment = openLoginPage();
		fragment.getView().findViewById(R.id.check_end_user_agreement).performClick();
		fragment.getView().findViewById(R.id.btn_login).performClick();
		assertShown("Please enter a username and password", fragment);
		// With no language stored yet, showing the message must leave the default locale on the
		// test phone's English.
		assertEquals("en", java.util.Locale.getDefault().getLanguage());
	}

	@Test
	public void theForgotLinksOpenTheUserNameAndPasswordPages() {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_login).performClick();
		TextView forgot = login.pagerAdapter.secondFragment.getView().findViewById(R.id.forgot_your_username_or_password_textview);
		Spanned text = (Spanned) forgot.getText();
		assertEquals("Forgot your username or password?", text.toString());
		for (String[] link : new String[][]{{"username", "https://www.toolbrand.example/account/forgot-username"},
				{"password", "https://www.toolbrand.example/account/forgot-password"}}) {
			// Each link's span is found by asking for the spans over the first character of its
			// word; exactly one must cover it.
			ClickableSpan[] spans = text.getSpans(text.toString().indexOf(link[0]), text.toString().indexOf(link[0]) + 1, ClickableSpan.class);
			assertEquals(1, spans.length);
			spans[0].onClick(forgot);
			// The span's click starts a view intent, which the activity's shadow records as its
			// next started activity.
			Intent page = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(link[1], page.getDataString());
		}
	}

	@Test
	public void fingerprintSignInOnceEnabledSignsInWithARecognizedFinger() throws Exception {
		Backend backend = Backend.start();
		try {
			ShadowFingerprintManager fingerprints = fingerprintPhone();
			signUp();
			LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
			login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_login).performClick();
			View page = login.pagerAdapter.secondFragment.getView();
			((TextView) page.findViewById(R.id.edit_user_name)).setText("pat");
			((TextView) page.findViewById(R.id.edit_password)).setText("Pressing-2024");
			page.findViewById(R.id.check_end_user_agreement).performClick();
			page.findViewById(R.id.btn_login).performClick();
			// Polls up to 100 times, 100 ms of idle time apart, until the latest dialog shows an
			// Enable button.
			for (int i = 0; i < 100 && TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Enable") == null; i++) {
				TestHost.idle(100);
			}
			// Turning fingerprint sign-in on still leads to the initial setup screen, as a plain
			// sign-in does.
			TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Enable").performClick();
			assertEquals(InitialSetupActivity_.class.getName(), TestHost.awaitStart().getComponent().getClassName());
			SharedPreferences preferences = ToolboxApplication.component.createAccountManager().appPreferences.preferences;
			// The encrypted password may be saved after the setup screen starts, so this waits up
			// to 100 checks of 50 ms; signing out first could leave nothing stored for the finger
			// to unlock.
			for (int i = 0; i < 100 && preferences.getString("account_encrypted_password", null) == null; i++) {
				TestHost.idle(50);
			}

			// Signed out, the login page asks for the finger; the agreement is ticked, as for every sign-in.
			ToolboxApplication.component.createAccountManager().logout();
			LoginFragment fragment = openLoginPage();
			// The fingerprint dialog is already open on a login page built after sign-out, before
			// anything on it is touched.
			assertNotNull(TestHost.find(fragment.fingerprintDialog.getWindow().getDecorView(), "Confirm your fingerprint to continue"));
			fragment.getView().findViewById(R.id.check_end_user_agreement).performClick();
			// The shadow reports a recognized finger, after which the page signs in with the saved
			// credentials.
			fingerprints.authenticationSucceeds();
			assertEquals(InitialSetupActivity_.class.getName(), TestHost.awaitStart().getComponent().getClassName());
			assertTrue(ToolboxApplication.component.createAccountManager().isLoggedIn());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void savedCredentialsThatDoNotDecryptAskForThePassword() throws Exception {
		ShadowFingerprintManager fingerprints = fingerprintPhone();
		// Saved under a key that the phone's key store no longer holds.
		String unreadable = Base64.encodeToString(new byte[40], Base64.DEFAULT);
		// Fingerprint sign-in is switched on with unreadable values in both encrypted slots;
		// commit writes synchronously, so the page finds them when it is built.
		ToolboxApplication.component.createAccountManager().appPreferences.preferences.edit()
				.putBoolean("fingerprintSignIn", true).putString("account_encrypted_username", unreadable)
				.putString("account_encrypted_password", unreadable).commit();
		LoginFragment fragment = openLoginPage();
		// A recognized finger makes the page try the saved values; the poll below then waits up to
		// 60 checks of 50 ms for the password prompt.
		fingerprints.authenticationSucceeds();
		for (int i = 0; i < 60 && TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"For added security your password is required this time.") == null; i++) {
			TestHost.idle(50);
		}
		assertShown("For added security your password is required this time.", fragment);
	}

	/** A phone with a fingerprint reader, a fingerprint enrolled and its key store. */
	private static ShadowFingerprintManager fingerprintPhone() {
		TestHost.startKeyStore();
		// Shadow.extract returns the Robolectric shadow behind the app's fingerprint manager,
		// through which hardware and enrolled prints are set.
		ShadowFingerprintManager fingerprints = Shadow.extract(ToolboxApplication.instance.getSystemService(FingerprintManager.class));
		fingerprints.setIsHardwareDetected(true);
		fingerprints.setDefaultFingerprints(1);
		return fingerprints;
	}

	/** The login screen's login page, as the user opens it from the intro. */
	private static LoginFragment openLoginPage() {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_login).performClick();
		// Draining the main looper lets the pager switch pages and the page's dialogs open before
		// the fragment is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return login.pagerAdapter.secondFragment;
	}

	/**
	 * Creates the account that the sign-in tests type, with the password of their successful
	 * attempt, and blocks on the first reply, so a backend must be running.
	 */
	private static void signUp() {
		AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, null, null, null,
				"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
		ToolboxApplication.component.createAccountManager().createAccountService
				.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
	}

	/** The newest dialog shows the message, and the "Signing in" dialog is gone. */
	private static void assertShown(String message, LoginFragment fragment) {
		// Drains pending main-thread work so that the dialog and the progress dialog have reached
		// their final state.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(TestHost.find(dialog.getWindow().getDecorView(), message));
		assertFalse(fragment.progressDialog.isShowing());
		// Dismissed so it doesn't stay open over the page during the next attempt.
		dialog.dismiss();
	}
}
