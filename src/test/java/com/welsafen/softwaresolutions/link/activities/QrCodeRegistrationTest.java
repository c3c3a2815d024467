/*
 * Opens the home tabs activity on a QR code link and checks which edit screen intent follows. Each
 * test seeds a local backend with a product and a QR code record that maps a code to a product id
 * and a serial, signs in and syncs before the activity opens. In the first test the edit screen
 * starts at once. In the second test the product has a Bluetooth model: the link arrives through
 * newIntent on a running activity, and the edit screen starts only after a simulated tool with
 * that model and the code's serial comes in range. The backend is stopped in finally either way.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;
import bletools.GenericTool;

/** A product's QR code link, opened signed in, leads to the product's registration; a Bluetooth tool's, once it is in range. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeRegistrationTest {

	@Test
	public void aQrCodeOfAProductWithoutItsPictureOpensItsRegistration() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			JsonObject product = new JsonObject();
			product.addProperty("id", 41);
			product.addProperty("category_id", 4);
			product.addProperty("product_name", "Drain snake");
			product.addProperty("can_register", true);
			product.addProperty("active", true);
			CatalogRoutes.of(backend).putProduct(product);
			JsonObject qrCode = new JsonObject();
			qrCode.addProperty("qr_code", "q-7");
			qrCode.addProperty("product_id", 41);
			qrCode.addProperty("serial_number", "SN-7");
			// The code q-7 is stored with product 41 and serial SN-7; the link opened below ends
			// in this code.
			ToolRoutes.of(backend).qrCodes.put("q-7", qrCode);
			TestHost.signIn(backend, "pat@mail.example");
			TestHost.cloudSync();

			Robolectric.buildActivity(MainTabsActivity_.class, new Intent(ToolboxApplication.instance, MainTabsActivity_.class)
					.setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://www.toolbrand.example/qr/q-7"))).setup();
			// The edit intent carries the product under extraObject and the code's serial under
			// EXTRA_SERIAL_NUMBER.
			Intent edit = TestHost.awaitStart();
			assertEquals(EditToolActivity_.class.getName(), edit.getComponent().getClassName());
			assertEquals(41, ((Product) edit.getSerializableExtra("extraObject")).getServerId());
			assertEquals("SN-7", edit.getStringExtra("EXTRA_SERIAL_NUMBER"));
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aQrCodeOfABluetoothToolInRangeOpensItsRegistrationWithItsSerial() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			TestHost.bluetoothOn();
			JsonObject product = new JsonObject();
			product.addProperty("id", 503);
			product.addProperty("category_id", 4);
			product.addProperty("product_name", "Flex shaft");
			product.addProperty("can_register", true);
			product.addProperty("active", true);
			CatalogRoutes.of(backend).putProduct(product);
			JsonObject model = new JsonObject();
			model.addProperty("id", 60);
			model.addProperty("product_id", 503);
			model.addProperty("product_name", "Flex shaft");
			// The advertised model id 16 matches the GenericTool(16, …) put in range further down.
			model.addProperty("advertised_bluetooth_model_id", "16");
			model.addProperty("bluetooth_company_id", "04DF");
			model.addProperty("bluetooth_service_uuid", "FE20");
			model.addProperty("active", true);
			ToolRoutes.of(backend).models.add(model);
			JsonObject qrCode = new JsonObject();
			qrCode.addProperty("qr_code", "q-9");
			qrCode.addProperty("product_id", 503);
			qrCode.addProperty("serial_number", "L1-777");
			ToolRoutes.of(backend).qrCodes.put("q-9", qrCode);
			TestHost.signIn(backend, "pat@mail.example");
			TestHost.cloudSync();

			// Home is open, and My Tools scans, when the phone's camera hands the app the code's link.
			ActivityController<MainTabsActivity_> tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup();
			TestHost.idle(2000);
			// newIntent hands the link to the already running activity instead of building a new
			// one.
			tabs.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.toolbrand.example/qr/q-9")));
			TestHost.idle(2000);
			// The sheet scans for the tool: nothing opens until the tool is switched on in range.
			assertNull(shadowOf(tabs.get()).getNextStartedActivity());
			// The serial L1-777 equals the serial in the q-9 record, which the edit intent must
			// carry.
			new GenericTool(16, "L1-777").inRange();
			Intent edit = null;
			// This polls up to 150 times at 100 ms, about 15 seconds; if nothing starts, edit
			// stays null and the next line fails.
			for (int i = 0; i < 150 && edit == null; i++) {
				TestHost.idle(100);
				edit = shadowOf(tabs.get()).getNextStartedActivity();
			}
			assertEquals(EditToolActivity_.class.getName(), edit.getComponent().getClassName());
			assertEquals(503, ((Product) edit.getSerializableExtra("extraObject")).getServerId());
			assertEquals("L1-777", edit.getStringExtra("EXTRA_SERIAL_NUMBER"));
			// The sheet has closed: back from the edit screen, home shows and the edit screen doesn't open again.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Stopping and restarting the activity simulates coming back from the edit screen; any
			// start recorded after this would mean the link was handled twice.
			tabs.pause().stop();
			tabs.restart().start().resume();
			TestHost.idle(2000);
			assertNull(shadowOf(tabs.get()).getNextStartedActivity());
			// My Tools' scan, which the sheet shared, goes on: a tool that comes in range now shows among the nearby tools.
			new GenericTool(16, "L1-778").inRange();
			View nearby = null;
			// This polls for up to about 10 seconds on the first tab fragment's view.
			for (int i = 0; i < 100 && nearby == null; i++) {
				TestHost.idle(100);
				nearby = TestHost.find(tabs.get().pagerAdapter.firstFragment.getView(), "S/N: L1-778");
			}
			assertNotNull(nearby);
		} finally {
			backend.stop();
		}
	}
}
