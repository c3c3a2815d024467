package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import retrofit2.HttpException;

/** Signing in, as the login screen does, to an account made as the create-account screen makes it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void theRightPasswordStoresTheTokensTheRequestsCarry() throws Exception {
		Backend backend = Backend.start();
		try {
			AccountManager accountManager = ToolboxApplication.component.createAccountManager();
			AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, null, null, null,
					"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
			accountManager.createAccountService.signUp(new CreateAccountRequestDTO(account)).blockingFirst();

			assertThrows(HttpException.class, () -> accountManager.signIn("pat", "Pressing-2023").blockingAwait());
			assertFalse(accountManager.isLoggedIn());

			accountManager.signIn("pat", "Pressing-2024").blockingAwait();
			// The interceptor sends the stored token, so the account that answers is the one signed in.
			assertEquals("pat@mail.example", accountManager.getAccountInformation(true).blockingFirst().getEmail());
		} finally {
			backend.stop();
		}
	}
}
