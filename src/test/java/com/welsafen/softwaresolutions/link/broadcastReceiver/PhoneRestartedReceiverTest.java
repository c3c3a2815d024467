/*
 * Delivers the boot-completed broadcast through the application context, then reads Robolectric's
 * shadow of the alarm manager to check that an alarm now targets the cloud sync service and fires
 * no sooner than a day after the broadcast.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** After a restart, Android's boot broadcast reaches the manifest's receiver, which sets the cloud sync's alarm. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRestartedReceiverTest {

	@Test
	public void bootSetsTheCloudSyncAlarmADayAhead() throws Exception {
		Context app = ToolboxApplication.instance;
		// Read before sending, so the floor checked below is INTERVAL_DAY (86,400,000 ms) past a
		// moment that comes before the receiver runs.
		long booted = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestHost.idle(0);
		// Null when nothing was scheduled, which fails the test on the next line.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(CloudSyncServicePostLollipop.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(alarm.getTriggerAtMs() >= booted + AlarmManager.INTERVAL_DAY);
	}
}
