/*
 * Walks the login screen's create-account page against a local backend. One test fills the form
 * and submits it. It then checks that the app moves on to the initial setup and that the server
 * holds the typed account with the phone's country. The other test checks that the page's web link
 * opens the backend's sign-up page. Each test starts its own server and stops it in a finally
 * block, so a failed assertion still shuts it down.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The intro's create-account page: the account typed in is made on the server, signed in and set up; its web link opens
 * the sign-up page.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountScreenTest {

	@Test
	public void anAccountCreatedOnTheIntrosPageIsSignedInAndSetUp() throws Exception {
		Backend backend = Backend.start();
		try {
			LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
			// The button moves the pager to the third fragment, the create-account form, whose
			// view is read next.
			login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_create_account).performClick();
			View page = login.pagerAdapter.thirdFragment.getView();
			// the country and language picklists come from the server, the phone's country filled in from them
			for (int i = 0; i < 60 && ((TextView) page.findViewById(R.id.edit_country)).length() == 0; i++) {
				// Polls up to 60 times with 500 ms idles, about 30 s, until the country field has
				// been filled.
				TestHost.idle(500);
			}
			((TextView) page.findViewById(R.id.edit_user_name)).setText("robin.h");
			((TextView) page.findViewById(R.id.edit_email)).setText("robin@mail.example");
			((TextView) page.findViewById(R.id.edit_password)).setText("Crimping-2025!");
			// The end-user agreement box is ticked before submitting.
			page.findViewById(R.id.check_end_user_agreement).performClick();
			page.findViewById(R.id.btn_submit_request).performClick();

			// Sign-up and sign-in answer on io threads, so awaitStart waits for the next screen
			// rather than reading it at once.
			Intent setup = TestHost.awaitStart();
			assertEquals(InitialSetupActivity_.class.getName(), setup.getComponent().getClassName());
			AccountManager accountManager = ToolboxApplication.component.createAccountManager();
			// blockingFirst() waits for the account as the server returns it, so the checks below
			// reflect what was stored remotely.
			AccountInformationResponseDTO account = accountManager.getAccountInformation(false).blockingFirst();
			assertEquals("robin.h", account.getUsername());
			assertEquals("robin@mail.example", account.getEmail());
			assertEquals("US", account.getIsoCountryCode());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void thePagesWebLinkOpensTheSignUpPage() throws Exception {
		Backend backend = Backend.start();
		try {
			LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
			login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_create_account).performClick();
			login.pagerAdapter.thirdFragment.getView().findViewById(R.id.txt_create_account_on_the_web).performClick();
			Intent page = shadowOf(login).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(backend.url() + "signup/", page.getDataString());
		} finally {
			backend.stop();
		}
	}
}
