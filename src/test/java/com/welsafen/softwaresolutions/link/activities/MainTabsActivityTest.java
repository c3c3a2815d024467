package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;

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

/** The home screen's tabs: My Tools' menu and the notifications page that its bell opens. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsActivityTest {

	@Test
	public void theBellStaysAfterATabSwitchAndBackFromItsPageReturnsToMyTools() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, null, null, null,
					"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
			ToolboxApplication.component.createAccountManager().createAccountService
					.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
			TestHost.signIn(backend, "pat@mail.example");
			MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
			TestHost.idle(500);

			tabs.selectTab(3);
			TestHost.idle(200);
			tabs.selectTab(0);
			TestHost.idle(200);
			Menu menu = tabs.pagerAdapter.firstFragment.toolbar.getMenu();
			assertNotNull(menu.findItem(R.id.action_notifications));
			assertNotNull(menu.findItem(R.id.action_add));

			menu.performIdentifierAction(R.id.action_notifications, 0);
			TestHost.idle(200);
			assertEquals(4, tabs.viewPager.getCurrentItem());
			tabs.onBackPressed();
			TestHost.idle(200);
			assertEquals(0, tabs.viewPager.getCurrentItem());
			assertFalse(tabs.isFinishing());
		} finally {
			backend.stop();
		}
	}
}
