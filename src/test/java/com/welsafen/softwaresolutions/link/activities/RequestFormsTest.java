/*
 * Seeds a catalog product with id 41 and both request flags on, signs in and syncs, then reads
 * that product from the local database. The same product then opens two screens: the support
 * library page directly, and the registration details through a locally created registration.
 * assertForms checks each screen the same way, by clicking info then demo and reading the data of
 * the intent each click started.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

/** A product's "Request info" opens its information form and "Request demo" its request form, on both screens that offer them. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormsTest {
	/**
	 * Both form links end in productid=41, the id given to the product below, and differ only in
	 * their path, so swapped buttons fail the test.
	 */
	private static final String INFO = "https://www.toolbrand.example/us/en/request-information-form?productid=41&source=AcmeConnect";
	private static final String DEMO = "https://www.toolbrand.example/us/en/request-form?productid=41&source=AcmeConnect";

	@Test
	public void requestInfoAndDemoOpenTheirOwnForms() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			JsonObject press = new JsonObject();
			press.addProperty("id", 41);
			press.addProperty("category_id", 3);
			press.addProperty("product_name", "Press 2");
			press.addProperty("active", true);
			press.addProperty("request_info_enabled", true);
			press.addProperty("request_demo_enabled", true);
			press.addProperty("product_page_url", "https://www.toolbrand.example/us/en/products/press-2");
			// The product goes on the backend before sign-in and sync; the local query below then
			// expects a row with serverId 41, and get(0) throws if none was stored.
			CatalogRoutes.of(backend).putProduct(press);
			TestHost.signIn(backend, "pat@mail.example");
			TestHost.cloudSync();
			ProductRegistrationManager registrations = ToolboxApplication.component.createToolListSyncManager().registrationRepository;
			Product product = registrations.dataAccess.database.getDao(Product.class).queryForEq("serverId", 41).get(0);

			// The support library's product page, as the support tab opens it.
			Intent page = new Intent(ToolboxApplication.instance, ProductSupportLibraryActivity_.class)
					.putExtra("extraSupportLibraryProduct", product);
			assertForms(Robolectric.buildActivity(ProductSupportLibraryActivity_.class, page).setup().get());

			// A registration's details, as My Tools opens them.
			ProductRegistration registration = new ProductRegistration();
			// The same product id and serial are what findActiveBySerial uses below to read the
			// registration back after createLocal.
			registration.setProductId(41);
			registration.setSerialNumber("SN-1");
			registration.setActive(true);
			registrations.createLocal(registration);
			Intent details = new Intent(ToolboxApplication.instance, ProductRegistrationDetailsActivity_.class)
					.putExtra("extraproductregistration", registrations.findActiveBySerial(41, "SN-1"));
			assertForms(Robolectric.buildActivity(ProductRegistrationDetailsActivity_.class, details).setup().get());
		} finally {
			// Stopping in finally frees the backend even when an assertion throws.
			backend.stop();
		}
	}

	private static void assertForms(Activity screen) throws InterruptedException {
		TestHost.idle(200);
		screen.findViewById(R.id.btn_request_info).performClick();
		// getNextStartedActivity hands out started intents oldest first and returns null when none
		// is left, so a button that starts nothing fails here; clicking info before demo pairs
		// each assertion with its own click.
		assertEquals(INFO, shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.btn_request_demo).performClick();
		assertEquals(DEMO, shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
