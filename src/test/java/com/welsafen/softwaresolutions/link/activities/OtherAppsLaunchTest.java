/*
 * Starts the launcher screen with intents that another app might send. A view link must go
 * straight to another installed app's launcher activity. A satellite app's product, model, serial
 * and app-name extras must lead to the edit screen with those values filled in. The test passes
 * through every screen the app starts on the way.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.JsonParser;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

/** What the launcher screen does with what other apps start it with. */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsLaunchTest {

	@Test
	public void aQrLinkOfAnotherInstalledAppIsHandedToThatApp() {
		// The other app is added to the package manager with a launcher filter, so the launcher
		// screen can resolve and start it.
		ComponentName sketch = new ComponentName("com.welsafen.softwaresolutions.ridgidsketch", "com.welsafen.softwaresolutions.ridgidsketch.Main");
		shadowOf(ToolboxApplication.instance.getPackageManager()).addActivityIfNotPresent(sketch);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(ToolboxApplication.instance.getPackageManager()).addIntentFilterForActivity(sketch, launcher);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.toolbrand.example/qr/sketch"));
		InitialActivity_ start = Robolectric.buildActivity(InitialActivity_.class, link).setup().get();
		// The launcher screen's next started activity must be that app's component.
		assertEquals(sketch, shadowOf(start).getNextStartedActivity().getComponent());
	}

	@Test
	public void aSatelliteAppsExtrasOpenTheEditScreenFilledIn() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			TestHost.signIn(backend, "owner@example.com");
			TestHost.bluetoothOn(); // the setup goes on to home
			PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).edit()
					.putBoolean("forceLoginUserOnVersion3.0.1", true).commit(); // as the login screen stores it
			// Product 41 is put on the backend catalog so the edit screen can show its name for
			// the product id extra.
			CatalogRoutes.of(backend).putProduct(JsonParser.parseString(
					"{id: 41, category_id: 3, product_name: 'Press tool M20', active: true, can_register: true}").getAsJsonObject());
			Intent launch = new Intent(ToolboxApplication.instance, InitialActivity_.class)
					.putExtra("EXTRA_PRODUCT_ID", 41).putExtra("EXTRA_MODEL", "M20-A").putExtra("EXTRA_SERIAL_NUMBER", "SN-5")
					.putExtra("EXTRA_SATELLITE_APP_NAME", "Sketch");
			// Each screen the app starts is started, as Android does, until the edit screen.
			Intent next = launch;
			// The loop follows started intents by class name, building each activity through
			// Class.forName, until one targets the edit screen.
			while (!EditToolActivity_.class.getName().equals(next.getComponent().getClassName())) {
				Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
				next = TestHost.awaitStart();
			}
			EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, next).setup().get();
			// The tool name comes from the catalog product; the model and serial come from the
			// extras.
			assertEquals("Press tool M20", edit.toolNameText.getText().toString());
			assertEquals("M20-A", edit.modelNumberInput.getText().toString());
			assertEquals("SN-5", edit.serialNumberInput.getText().toString());
		} finally {
			backend.stop();
		}
	}
}
