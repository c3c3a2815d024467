/*
 * Saves a registration for product 41 locally, then hands it to the home tabs activity through
 * onActivityResult and follows the details screen that this starts. After the main looper has run
 * for 650 ms, the details screen's fragments must include the success sheet, and its message must
 * name the product.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.RegistrationSucceededFragment;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import java.time.Duration;

/** A registration just saved comes back to the home screen, whose details screen greets it with the success sheet. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationSucceededTest {

	@Test
	public void aNewRegistrationsDetailsShowTheSuccessSheet() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			TestHost.signIn(backend, "pat@mail.example");
			ProductRegistrationManager registrations = ToolboxApplication.component.createToolListSyncManager().registrationRepository;
			Product product = new Product();
			product.setServerId(41);
			product.setProductName("Drain snake");
			// The product row goes straight into the local database, with no sync, so the
			// registration's product name can be found locally.
			registrations.dataAccess.database.getDao(Product.class).create(product);
			ProductRegistration registration = new ProductRegistration();
			registration.setProductId(41);
			registration.setProductName("Drain snake");
			registration.setSerialNumber("SN-7");
			registration.setActive(true);
			registrations.createLocal(registration);

			MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
			// onActivityResult is called directly, with request code 423, RESULT_OK and the saved
			// registration under extraProductRegistration; the test expects the details screen to
			// start from this.
			tabs.onActivityResult(423, Activity.RESULT_OK, new Intent().putExtra("extraProductRegistration", registration));
			ProductRegistrationDetailsActivity_ details = Robolectric.buildActivity(ProductRegistrationDetailsActivity_.class,
					TestHost.awaitStart()).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650)); // the details screen's delay
			// The sheet is found by its type among the fragment manager's fragments, and is null
			// when it is absent.
			Fragment sheet = details.getSupportFragmentManager().getFragments().stream()
					.filter(fragment -> fragment instanceof RegistrationSucceededFragment).findFirst().orElse(null);
			assertNotNull(sheet);
			assertNotNull(TestHost.find(sheet.getView(), "Your Drain snake was registered successfully."));
		} finally {
			backend.stop();
		}
	}
}
