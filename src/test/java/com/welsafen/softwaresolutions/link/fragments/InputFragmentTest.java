/*
 * Signs up a user name on a local backend, then submits the create-account page of a freshly built
 * login activity with that same name. It checks that the newest dialog carries the generic error
 * text and that the fragment's wait dialog is no longer showing. The backend is stopped in a
 * finally block, so it is stopped even when an assertion fails.
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.LoginActivity_;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The create-account page of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class InputFragmentTest {

	@Test
	public void aTakenUserNameShowsItsErrorAndClosesTheWaitMessage() throws Exception {
		Backend backend = Backend.start();
		try {
			AccountViewModel account = new AccountViewModel("patrick", "Pressing-2024", null, null, null, null,
					"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
			// Registering the name straight through the account service, and blocking until its
			// first reply, means the later form submission asks for a name the server already
			// holds.
			ToolboxApplication.component.createAccountManager().createAccountService
					.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
			LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
			// The intro page's button moves the pager to the create-account page, which is read
			// from the adapter's third fragment once idle time has let the switch settle.
			login.pagerAdapter.firstFragment.getView().findViewById(R.id.btn_go_to_create_account).performClick();
			TestHost.idle(1500);
			CreateAccountFragment fragment = login.pagerAdapter.thirdFragment;
			View page = fragment.getView();
			((TextView) page.findViewById(R.id.edit_user_name)).setText("patrick");
			((TextView) page.findViewById(R.id.edit_password)).setText("Pressing-2025");
			((TextView) page.findViewById(R.id.edit_email)).setText("lee@mail.example");
			page.findViewById(R.id.check_end_user_agreement).performClick();
			// Time passes after the submit so that the backend's reply arrives and its dialog
			// opens before the checks.
			page.findViewById(R.id.btn_submit_request).performClick();
			TestHost.idle(1500);

			Dialog error = ShadowDialog.getLatestDialog();
			// Only the latest dialog is searched, so this finds the text only if the error dialog
			// was opened after the wait dialog.
			assertNotNull(TestHost.find(error.getWindow().getDecorView(), "It looks like a problem has occurred please wait a few minutes and try again contact us if you continue to experience this problem."));
			assertFalse(fragment.messageDialog.isShowing());
		} finally {
			backend.stop();
		}
	}
}
