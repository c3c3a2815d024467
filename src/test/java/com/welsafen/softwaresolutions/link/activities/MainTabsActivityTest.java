/*
 * Exercises the home screen after a sign-up and sign-in on a started backend. One test switches
 * tabs and checks that My Tools' toolbar still has its bell and add items. It also checks that the
 * bell opens pager page 4 and that back returns to page 0. The other test seeds the rate-prompt
 * preferences, then answers both the prompt and its follow-up dialog.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** The home screen: My Tools' menu, the notifications page that its bell opens, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsActivityTest {

	@Test
	public void theBellStaysAfterATabSwitchAndBackFromItsPageReturnsToMyTools() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			TestHost.signUpAndIn("pat", "Pressing-2024", "pat@mail.example");
			MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
			TestHost.idle(500);

			// Switching to tab 3 and back checks that the menu items survive a tab change, not
			// only the first display.
			tabs.selectTab(3);
			TestHost.idle(200);
			tabs.selectTab(0);
			TestHost.idle(200);
			Menu menu = tabs.pagerAdapter.firstFragment.toolbar.getMenu();
			assertNotNull(menu.findItem(R.id.action_notifications));
			assertNotNull(menu.findItem(R.id.action_add));

			menu.performIdentifierAction(R.id.action_notifications, 0);
			TestHost.idle(200);
			// The notifications page is pager page 4; back from it must return to My Tools instead
			// of closing the activity.
			assertEquals(4, tabs.viewPager.getCurrentItem());
			tabs.onBackPressed();
			TestHost.idle(200);
			assertEquals(0, tabs.viewPager.getCurrentItem());
			assertFalse(tabs.isFinishing());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void onTheTenthDayOfUseTheRatePromptShowsOnceAndItsAnswersAreKept() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			TestHost.signUpAndIn("pat", "Pressing-2024", "pat@mail.example");
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance);
			// Nine counted days plus an entry time one day back make this launch the tenth day of
			// use.
			preferences.edit().putInt("cumulatedActivityDays", 9)
					.putLong("enterAppDate", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit();
			Robolectric.buildActivity(MainTabsActivity_.class).setup();
			TestHost.idle(1500);

			// Every shown dialog is scanned, so a prompt shown twice would give a count of 2 and
			// fail the check.
			List<Dialog> prompts = new ArrayList<>();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (TestHost.find(dialog.getWindow().getDecorView(), "Enjoying Welsafen Link?") != null) {
					prompts.add(dialog);
				}
			}
			assertEquals(1, prompts.size());
			// Answering Not really leads to the feedback dialog, the latest shown; declining it
			// there must set neverShowRatePopup.
			TestHost.find(prompts.get(0).getWindow().getDecorView(), "Not really").performClick();
			TestHost.idle(200);
			View feedback = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertNotNull(TestHost.find(feedback, "Would you mind giving us some feedback?"));
			TestHost.find(feedback, "No thanks").performClick();
			assertTrue(preferences.getBoolean("neverShowRatePopup", false));
		} finally {
			backend.stop();
		}
	}
}
