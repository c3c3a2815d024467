/*
 * Delivers a Firebase push about a registered press tool to the messaging service and checks what
 * follows. Before each test a backend starts, the owner signs in, notification permission is
 * granted and an RP 350 is registered. push() builds a message bundle shaped as Firebase delivers
 * one with both notification and data. It hands the bundle to a new service and returns the first
 * notification posted. One test checks the posted title and text and the saved record. The other
 * follows the notification's content intent to the tool's details screen.
 */
package com.welsafen.softwaresolutions.link.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.activities.WELSAFENProductRegistrationPressToolDetailsActivity_;
import com.welsafen.softwaresolutions.link.model.LinkNotification;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A push about a registered press tool, as Firebase hands it to the manifest's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	private Backend backend;
	/**
	 * The application's notification manager; its Robolectric shadow lists what the service
	 * posted.
	 */
	private final NotificationManager notifications =
			(NotificationManager) ToolboxApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void registerAPressTool() throws Exception {
		backend = Backend.start();
		TestHost.startProviders();
		TestHost.signIn(backend, "owner@example.com");
		// Granted so the service can post on platforms that treat notifications as a runtime
		// permission.
		shadowOf(ToolboxApplication.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		RegisteredBLEPressTool tool = new RegisteredBLEPressTool();
		// Server id 77 matches the push's connectedToolId, which ties the message to this tool.
		tool.setConnectedToolServerId(77);
		// Product 41 and serial SN-7 match the push's productId and the serial the details screen
		// must show.
		TestHost.registerTool(tool, RegisteredBLEPressTool.RP_350_BLUETOOTH_ADVERTISED_ID, 41, "Press tool M20", "SN-7");
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Delivers a push with a notification and data, as Firebase messaging does, and returns what is posted. */
	private Notification push() throws Exception {
		Bundle message = new Bundle();
		// gcm.n.e set to "1" marks the bundle as carrying a notification, so RemoteMessage exposes
		// the gcm.n title and body as its notification.
		message.putString("gcm.n.e", "1");
		message.putString("gcm.n.title", "Tool locked");
		message.putString("gcm.n.body", "SN-7 was locked by its owner");
		// The keys from here on are the data payload; "id" becomes the saved record's server id,
		// looked up later as "push-1".
		message.putString("id", "push-1");
		message.putString("action", "2");
		message.putString("connectedToolId", "77");
		message.putString("productId", "41");
		message.putString("description", "SN-7 was locked by its owner");
		message.putString("displayStatus", "1");
		FirebasePushNotificationService service = Robolectric.buildService(FirebasePushNotificationService.class).create().get();
		service.onMessageReceived(new RemoteMessage(message));
		// Lets the work the service handed to the main looper run before the notification is read.
		TestHost.idle(100);
		// Fails with an exception if nothing was posted.
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	@Test
	public void aPushWithANotificationIsSavedAndPosted() throws Exception {
		Notification posted = push();
		assertEquals("Tool locked", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("SN-7 was locked by its owner", posted.extras.getString(Notification.EXTRA_TEXT));
		// Looks up the saved record by its serverIdString column, which holds the push's "id".
		LinkNotification saved = (LinkNotification) ToolboxApplication.component.createSearchRepository().getDatabase().getDao()
				.queryForEq("serverIdString", "push-1").get(0);
		assertEquals("SN-7 was locked by its owner", saved.getDescription());
	}

	@Test
	public void openingThePostedNotificationOpensTheToolsDetails() throws Exception {
		// The intent the notification's PendingIntent would launch when tapped.
		Intent open = shadowOf(push().contentIntent).getSavedIntent();
		Robolectric.buildActivity(MainTabsActivity_.class, open).setup();
		// Waits for the next activity the main tabs start in response to that intent.
		Intent details = TestHost.awaitStart();
		assertEquals(WELSAFENProductRegistrationPressToolDetailsActivity_.class.getName(), details.getComponent().getClassName());
		// The registration passed to the details screen must carry the tool's serial.
		assertEquals("SN-7", ((ProductRegistration) details.getSerializableExtra("extraproductregistration")).getSerialNumber());
	}
}
