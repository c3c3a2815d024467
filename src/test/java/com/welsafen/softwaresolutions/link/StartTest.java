/*
 * Checks the first launch with nothing stored: the application object must be the manifest's own
 * class, and running the launcher activity through its lifecycle must start the login screen next.
 */
package com.welsafen.softwaresolutions.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.welsafen.softwaresolutions.link.activities.InitialActivity_;
import com.welsafen.softwaresolutions.link.activities.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the manifest's application comes up and the launcher sends a new user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newUserIsSentToLogin() {
		Application app = ApplicationProvider.getApplicationContext();
		assertEquals(ToolboxApplication.class, app.getClass());
		// setup() runs create, start, resume and visible, so the screen the launcher starts is
		// recorded before the next line pops it from the queue.
		Robolectric.buildActivity(InitialActivity_.class).setup();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
	}
}
