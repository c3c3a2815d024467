/*
 * Signs up an account through the app's service and puts a product category on the backend. It
 * then signs in through the login screen's pages. Each started intent is followed by building the
 * next activity by hand: first the setup screen, then home. Home's third tab must list the synced
 * category.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

/** Signing in on the login screen leads, through the initial sync, to the home screen with what the sync brought. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void signingInOnTheLoginScreenOpensHomeWithTheSyncedCategories() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders(); // the home screen's images need Picasso's provider
			// The category is put on the backend before sign-in, so the initial sync brings it
			// down.
			JsonObject category = new JsonObject();
			category.addProperty("id", 3);
			category.addProperty("category_name", "Press tools");
			category.addProperty("active", true);
			CatalogRoutes.of(backend).putProductCategory(category);
			AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, null, null, null,
					"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
			// The account is created directly through the service, so the login screen has
			// credentials to sign in with.
			ToolboxApplication.component.createAccountManager().createAccountService
					.signUp(new CreateAccountRequestDTO(account)).blockingFirst();

			LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
			// The first page's button moves the pager to the login page, whose fields are filled
			// next.
			login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_login).performClick();
			View page = login.pagerAdapter.secondFragment.getView();
			((TextView) page.findViewById(R.id.edit_user_name)).setText("pat");
			((TextView) page.findViewById(R.id.edit_password)).setText("Pressing-2024");
			// The agreement box is ticked before the login button is clicked.
			page.findViewById(R.id.check_end_user_agreement).performClick();
			page.findViewById(R.id.btn_login).performClick();

			// Sign-in must start the setup screen first, not home.
			Intent setup = TestHost.awaitStart();
			assertEquals(InitialSetupActivity_.class.getName(), setup.getComponent().getClassName());
			// A user whose location, Bluetooth and their permissions are on goes from the sync straight to home.
			TestHost.bluetoothOn();
			Robolectric.buildActivity(InitialSetupActivity_.class, setup).setup();
			Intent home = TestHost.awaitStart();
			assertEquals(MainTabsActivity_.class.getName(), home.getComponent().getClassName());
			MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class, home).setup().get();
			// Tab 2 holds the third fragment, where the synced category name is searched for once
			// the main looper has run.
			tabs.selectTab(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(TestHost.find(tabs.pagerAdapter.thirdFragment.getView(), "Press tools"));
		} finally {
			backend.stop();
		}
	}
}
