/*
 * Checks the service reminders that the cloud sync schedules for press tools with the service
 * warning enabled. Before each test, a backend is started, the user is signed in, product 41 is
 * put in the catalogue, a press tool with 150 cycles till service is registered as SN-7, and a
 * cloud sync is run. The backend is stopped after each test. The tests find the alarms whose saved
 * intent targets NotificationPublisher and read the notification carried in its NOTIFICATION
 * extra. One test instead fires that alarm while the process looks backgrounded and checks the
 * notification that gets posted.
 */
package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.NotificationPublisher;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Backend;
import backend.CatalogRoutes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A registered press tool that is due for service: the cloud sync's end schedules its reminder. */
@RunWith(RobolectricTestRunner.class)
public class ServiceReminderTest {
	/**
	 * Started in the setup of each test and stopped after it, so no test reuses another test's
	 * server state.
	 */
	private Backend backend;
	private final Context app = ToolboxApplication.instance;
	/**
	 * The shadow of this alarm manager lists the scheduled alarms that the tests search.
	 */
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	@Before
	public void syncAPressToolDueForService() throws Exception {
		backend = Backend.start();
		TestHost.signIn(backend, "owner@example.com");
		JsonObject product = new JsonObject();
		product.addProperty("id", 41);
		product.addProperty("product_name", "Press tool M20");
		CatalogRoutes.of(backend).putProduct(product);
		RegisteredBLEPressTool tool = new RegisteredBLEPressTool();
		tool.setToolServiceWarningEnabled(true);
		tool.setCyclesTillService(150);
		// Registered with the RP 350 advertised model id, product 41 and serial SN-7; its 150
		// cycles appear in the reminder's text.
		TestHost.registerTool(tool, RegisteredBLEPressTool.RP_350_BLUETOOTH_ADVERTISED_ID, 41, "Press tool M20", "SN-7");
		TestHost.cloudSync();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** The alarm that the reminder's notification goes off with. */
	private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
		// Returns the first scheduled alarm whose saved intent names NotificationPublisher as its
		// component, or null if no alarm does; intents with no component are skipped.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && NotificationPublisher.class.getName().equals(intent.getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void theSyncSchedulesTheServiceReminder() {
		ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
		assertNotNull(alarm);
		// The notification travels in the alarm intent's NOTIFICATION extra; its text must name
		// the 150 cycles and the product name Press tool M20.
		Notification reminder = shadowOf(alarm.operation).getSavedIntent().getParcelableExtra("NOTIFICATION");
		assertEquals("Service reminder", reminder.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("You have 150 cycles remaining until your Press tool M20 needs service.",
				reminder.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void eachToolDueForServiceGetsItsOwnReminderThatOpensIt() throws Exception {
		JsonObject product = new JsonObject();
		product.addProperty("id", 42);
		product.addProperty("product_name", "Press tool M32");
		CatalogRoutes.of(backend).putProduct(product);
		RegisteredBLEPressTool second = new RegisteredBLEPressTool();
		second.setToolServiceWarningEnabled(true);
		second.setCyclesTillService(90);
		// The second tool has product 42, serial SN-8 and 90 cycles; the second cloud sync must
		// schedule a reminder for it alongside SN-7's reminder.
		TestHost.registerTool(second, RegisteredBLEPressTool.RP_350_BLUETOOTH_ADVERTISED_ID, 42, "Press tool M32", "SN-8");
		TestHost.cloudSync();
		// Each reminder's text, and the serial number of the registration that tapping it opens.
		Map<String, String> reminders = new HashMap<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && NotificationPublisher.class.getName().equals(intent.getComponent().getClassName())) {
				Notification reminder = intent.getParcelableExtra("NOTIFICATION");
				// The last of the content intent's saved intents carries the product registration
				// that tapping the reminder opens.
				Intent[] opened = shadowOf(reminder.contentIntent).getSavedIntents();
				ProductRegistration registration = (ProductRegistration) opened[opened.length - 1].getSerializableExtra("extraproductregistration");
				reminders.put(reminder.extras.getString(Notification.EXTRA_TEXT), registration.getSerialNumber());
			}
		}
		Map<String, String> expected = new HashMap<>();
		expected.put("You have 150 cycles remaining until your Press tool M20 needs service.", "SN-7");
		expected.put("You have 90 cycles remaining until your Press tool M32 needs service.", "SN-8");
		// Keyed by text, the map must hold exactly the two reminders, each paired with its own
		// tool's serial number; a reminder that opened the wrong tool would show a mismatched
		// serial.
		assertEquals(expected, reminders);
	}

	@Test
	public void theReminderIsPostedWhenItsAlarmGoesOffInTheBackground() throws Exception {
		// The app's process is in the background: no screen of it is shown.
		ActivityManager.RunningAppProcessInfo process =
				new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
		// IMPORTANCE_CACHED on the only process that the activity manager lists makes the app
		// appear to be in the background.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// Fires the reminder alarm scheduled by the setup's sync; the idle time that follows lets
		// the publisher post the notification before the first posted notification is checked.
		shadowOf(alarms).fireAlarm(reminderAlarm());
		TestHost.idle(100);
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Service reminder", posted.extras.getString(Notification.EXTRA_TITLE));
	}
}
