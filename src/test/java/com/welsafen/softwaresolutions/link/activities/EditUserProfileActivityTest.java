/*
 * Drives the settings tab's edit-profile button into the profile editor. It picks an occupation by
 * its label in the picker dialog and saves. It then reads the account back to check the occupation
 * id that the save sent.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The profile editor that the settings tab's edit-profile row opens. */
@RunWith(RobolectricTestRunner.class)
public class EditUserProfileActivityTest {

	@Test
	public void anOccupationPickedByNameIsSavedToTheAccount() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			TestHost.signUpAndIn("pat", "Pressing-2024", "pat@mail.example");
			MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
			TestHost.idle(500);
			tabs.selectTab(3);
			TestHost.idle(200);
			// Tab 3 shows the fourth fragment, whose edit-profile button starts the editor;
			// awaitStart returns that intent so the test can build the activity itself.
			tabs.pagerAdapter.fourthFragment.getView().findViewById(R.id.btn_edit_profile).performClick();
			Intent editor = TestHost.awaitStart();
			EditUserProfileActivity_ profile = Robolectric.buildActivity(EditUserProfileActivity_.class, editor).setup().get();
			TestHost.idle(500);

			profile.occupationEditText.performClick();
			TestHost.idle(200);
			// The picker is the latest dialog, so its labels are searched in its decor view. The
			// label's parent is clicked because the row, not the text, takes the click.
			View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((View) TestHost.find(picker, "Electrician").getParent()).performClick();
			TestHost.find(picker, "OK").performClick();
			assertEquals("Electrician", profile.occupationEditText.getText().toString());

			shadowOf(profile).clickMenuItem(R.id.action_save);
			TestHost.idle(1500);
			// The account is fetched again after the save; id 2 is the value the test expects for
			// the Electrician label.
			assertEquals(2, ToolboxApplication.component.createAccountManager().getAccountInformation(false)
					.blockingFirst().getOccupationId());
		} finally {
			backend.stop();
		}
	}
}
