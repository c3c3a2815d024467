/*
 * Checks that the tool list sync's product step stores the backend catalogue's products and later
 * picks up what changed. A private helper builds each product as the catalogue's JSON object. The
 * one test runs the sync twice against a backend started for it and changes the catalogue in
 * between. The backend is stopped in a finally block, so a failed assertion does not leave it
 * running.
 */
package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.ToolboxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

import java.util.concurrent.TimeUnit;

/** The initial sync's product step stores the backend's products, and a later sync brings what changed since. */
@RunWith(RobolectricTestRunner.class)
public class ProductSyncTest {

	/**
	 * Every product built here has category 3 and is active, so only the id and the name vary
	 * between calls.
	 */
	private static JsonObject product(int id, String name) {
		JsonObject product = new JsonObject();
		product.addProperty("id", id);
		product.addProperty("category_id", 3);
		product.addProperty("product_name", name);
		product.addProperty("active", true);
		return product;
	}

	@Test
	public void productSyncStoresTheCataloguesProductsAndTheirChanges() throws Exception {
		Backend backend = Backend.start();
		try {
			CatalogRoutes catalogue = CatalogRoutes.of(backend);
			catalogue.putProduct(product(41, "Press tool"));
			ToolListSyncManager sync = ToolboxApplication.component.createToolListSyncManager();
			sync.syncToolDetails().test().awaitDone(10, TimeUnit.SECONDS).assertComplete();
			assertEquals("Press tool", sync.productSync.findProductByServerId(41).getProductName());

			// The next sync asks from the newest stored product on: the renamed product and a new one.
			catalogue.putProduct(product(41, "Press tool M20"));
			// Id 41 is put again under a new name, next to a new id 42; the count of 2 below shows
			// that the second sync updated 41's stored row instead of adding another.
			catalogue.putProduct(product(42, "Drain cleaner"));
			sync.syncToolDetails().test().awaitDone(10, TimeUnit.SECONDS).assertComplete();
			assertEquals("Press tool M20", sync.productSync.findProductByServerId(41).getProductName());
			assertEquals("Drain cleaner", sync.productSync.findProductByServerId(42).getProductName());
			assertEquals(2, sync.productSync.getAllProducts().size());
		} finally {
			backend.stop();
		}
	}
}
