/*
 * Checks that the messaging service registers its push token as this installation on the server.
 * One test starts a backend, signs up an account through the account service and signs it in. It
 * then holds the backend's installation map for that account. A first token creates one
 * installation and stores its id in preferences. A second token updates that same installation
 * rather than adding another.
 */
package com.welsafen.softwaresolutions.link.services;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.AccountRoutes;
import backend.Backend;

/** The push token the system gives the messaging service is registered on the server as this installation. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePushNotificationServiceTest {

	@Test
	public void aNewTokenRegistersThisInstallationAndALaterOneUpdatesIt() throws Exception {
		// Stopped in the finally block, so the backend goes down even when an assertion fails.
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, null, null, null,
					"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
			ToolboxApplication.component.createAccountManager().createAccountService
					.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
			TestHost.signIn(backend, "pat@mail.example");
			// Fetched once and read again after each token, so later checks see what the server
			// stored by then.
			Map<String, JsonObject> installations = AccountRoutes.of(backend).installations("pat@mail.example");

			Robolectric.buildService(FirebasePushNotificationService.class).create().get().onNewToken("token-1");
			// Gives the registration request 1500 ms to reach the server before the map is
			// checked.
			TestHost.idle(1500);
			assertEquals(1, installations.size());
			// The only key is the installation id the server assigned.
			String id = installations.keySet().iterator().next();
			assertEquals("token-1", installations.get(id).get("device_token").getAsString());
			// The app keeps this id locally, so a later token can update this installation instead
			// of creating one.
			assertEquals(id, PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance)
					.getString("KEY_EVENT_PUSH_NOTIFICATIONS_INSTALLATION_ID", null));

			Robolectric.buildService(FirebasePushNotificationService.class).create().get().onNewToken("token-2");
			TestHost.idle(1500);
			// Still one entry: the stored id turned the second token into an update of the same
			// installation.
			assertEquals(1, installations.size());
			assertEquals("token-2", installations.get(id).get("device_token").getAsString());
		} finally {
			backend.stop();
		}
	}
}
