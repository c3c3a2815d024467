/*
 * Runs an access-token refresh against a local backend and checks when repeated refusals sign the
 * user out. Before each test a fresh backend starts and TestHost signs up and signs in one
 * account. After each test the backend stops. The first test revokes only the server's access
 * tokens and expects the request to succeed with a new stored token. The second test revokes both
 * access and refresh tokens and expects the third failed request to clear the stored token and
 * open the login screen.
 */
package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.LoginActivity_;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A signed-in account's requests after the server stopped taking its access token. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
	private Backend backend;
	private AccountManager accountManager;
	/**
	 * The app's default preferences, where the tests read the access token that sign-in and
	 * refresh write under "access_token".
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance);

	@Before
	public void signIn() throws Exception {
		backend = Backend.start();
		accountManager = TestHost.signUpAndIn("pat", "Pressing-2024", "pat@mail.example");
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void anExpiredAccessTokenIsRefreshedAndTheRequestAnswered() {
		// Read before revoking, so the later assertion can show the token was replaced.
		String expired = preferences.getString("access_token", null);
		// Only access tokens are dropped, so the server refuses the stored token but still accepts
		// the refresh token.
		backend.accessTokens.clear();
		assertEquals("pat@mail.example", accountManager.getAccountInformation(true).blockingFirst().getEmail());
		assertNotEquals(expired, preferences.getString("access_token", null));
		// The replacement must be a token the server itself issued, not just a changed string.
		assertTrue(backend.accessTokens.containsKey(preferences.getString("access_token", null)));
	}

	@Test
	public void theThirdRefusedRefreshSignsOutAndShowsTheLoginScreen() throws Exception {
		TestHost.startProviders();
		MainTabsActivity_ home = Robolectric.buildActivity(MainTabsActivity_.class,
				new Intent(ToolboxApplication.instance, MainTabsActivity_.class)).setup().get();
		// Lets the home screen finish its start-up work before the tokens are revoked.
		TestHost.idle(300);
		backend.accessTokens.clear();
		backend.refreshTokens.clear();
		// Each request is refused, and so is the refresh it tries: the third refusal in a row signs out.
		accountManager.getAccountInformation(true).onErrorComplete().blockingSubscribe();
		accountManager.getAccountInformation(true).onErrorComplete().blockingSubscribe();
		// Two refusals in a row still leave the account signed in.
		assertTrue(accountManager.isLoggedIn());
		accountManager.getAccountInformation(true).onErrorComplete().blockingSubscribe();
		// Lets the sign-out and the activity start it triggers run on the main looper.
		TestHost.idle(100);
		assertNull(preferences.getString("access_token", null));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
	}
}
