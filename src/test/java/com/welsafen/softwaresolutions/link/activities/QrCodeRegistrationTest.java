package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;

/** A product's QR code link, opened signed in, leads to the product's registration. */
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
			ToolRoutes.of(backend).qrCodes.put("q-7", qrCode);
			TestHost.signIn(backend, "pat@mail.example");
			TestHost.cloudSync();

			Robolectric.buildActivity(MainTabsActivity_.class, new Intent(ToolboxApplication.instance, MainTabsActivity_.class)
					.setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://www.toolbrand.example/qr/q-7"))).setup();
			Intent edit = TestHost.awaitStart();
			assertEquals(EditToolActivity_.class.getName(), edit.getComponent().getClassName());
			assertEquals(41, ((Product) edit.getSerializableExtra("extraObject")).getServerId());
			assertEquals("SN-7", edit.getStringExtra("EXTRA_SERIAL_NUMBER"));
		} finally {
			backend.stop();
		}
	}
}
