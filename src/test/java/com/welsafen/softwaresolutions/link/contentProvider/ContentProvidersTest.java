/*
 * Seeds the app's own stores, then reaches both providers only through a ContentResolver by
 * content URI, as another app would: a query with projection, selection and bound arguments, and
 * for registrations also a provider call whose Bundle answer carries the sign-in state under the
 * method's name.
 */
package com.welsafen.softwaresolutions.link.contentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The two providers that the manifest exports, queried and called as a companion app does. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {
	private final ContentResolver resolver = ToolboxApplication.instance.getContentResolver();

	@Before
	public void startProviders() throws Exception {
		// Each case relies on this before its first resolver use.
		TestHost.startProviders();
	}

	@Test
	public void theProductsProviderAnswersWithTheStoredProducts() throws Exception {
		Product product = new Product();
		product.setServerId(41);
		product.setProductName("Press tool M20");
		ToolboxApplication.component.createSettingsStore().insertProduct(product);
		try (Cursor cursor = resolver.query(Uri.parse("content://com.welsafen.softwaresolutions.link.contentProvider/products"),
				new String[]{"productName"}, "serverId = ?", new String[]{"41"}, null)) {
			assertTrue(cursor.moveToFirst());
			// The projection names one column, so index 0 is productName.
			assertEquals("Press tool M20", cursor.getString(0));
		}
	}

	@Test
	public void theRegistrationsProviderTellsTheSignInAndAnswersWithTheRegistrations() throws Exception {
		Uri registrations = Uri.parse("content://com.welsafen.softwaresolutions.link.productRegistrationContentProvider/registrations");
		// Nothing has signed in yet, so the first call answers false.
		assertFalse(resolver.call(registrations, "isUserLoggedIn", null, null).getBoolean("isUserLoggedIn"));
		Backend backend = Backend.start();
		TestHost.signIn(backend, "owner@example.com");
		// The server lives only for the sign-in; the next call still answers true, so the
		// signed-in state stays on the phone once the server stops.
		backend.stop();
		assertTrue(resolver.call(registrations, "isUserLoggedIn", null, null).getBoolean("isUserLoggedIn"));

		ProductRegistration registration = new ProductRegistration();
		registration.setProductId(41);
		registration.setSerialNumber("SN-1");
		registration.setActive(true);
		// Stored locally only; the provider query then finds it by product id 41, with the
		// argument bound as the string "41".
		ToolboxApplication.component.createToolListSyncManager().registrationRepository.createLocal(registration);
		try (Cursor cursor = resolver.query(registrations, new String[]{"serialNumber"}, "productId = ?", new String[]{"41"}, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("SN-1", cursor.getString(0));
		}
	}
}
