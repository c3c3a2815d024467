/*
 * Checks that a registration already synced is marked unsynchronized again when the edit screen
 * saves a new description, and that the next cloud sync stores that description and marks it
 * synchronized. After each step the registration is read back by product id and serial rather than
 * reusing one object, so each check sees the stored state.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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

/** A registration edited on the edit screen reaches the server with the cloud sync its save asks for, after an earlier sync. */
@RunWith(RobolectricTestRunner.class)
public class EditRegistrationSyncTest {

    @Test
    public void anEditSavedAfterAnEarlierSyncIsSynchronized() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.signIn(backend, "owner@example.com");
            // The registration repository comes from a sync manager that the application component
            // creates; the test uses its database access and lookups directly.
            ProductRegistrationManager registrations = ToolboxApplication.component.createToolListSyncManager().registrationRepository;
            Product product = new Product();
            // A local product with server id 41 is stored first, so the registration's product id
            // 41 points at a known product.
            product.setServerId(41);
            registrations.dataAccess.database.getDao(Product.class).create(product);
            ProductRegistration registration = new ProductRegistration();
            registration.setProductId(41);
            registration.setSerialNumber("SN-1");
            registration.setActive(true);
            registrations.createLocal(registration);
            // The first sync must leave the row synchronized, or the later false check could not
            // show that the save reset it.
            TestHost.cloudSync();
            assertTrue(registrations.findActiveBySerial(41, "SN-1").isSynchronized());

            // The edit screen gets the stored registration under the extra key it reads, taken
            // fresh from the repository.
            Intent intent = new Intent(ToolboxApplication.instance, EditToolActivity_.class)
                    .putExtra("extraObject", registrations.findActiveBySerial(41, "SN-1"));
            EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, intent).setup().get();
            edit.descriptionInput.setText("Van 2");
            shadowOf(edit).clickMenuItem(R.id.action_save);
            // Idling the main looper runs the work the save posted, so the flag is read only after
            // the save has finished.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(registrations.findActiveBySerial(41, "SN-1").isSynchronized());

            // A second sync after the edit must carry the new description and set the flag back to
            // true.
            TestHost.cloudSync();
            ProductRegistration edited = registrations.findActiveBySerial(41, "SN-1");
            assertEquals("Van 2", edited.getUserDescription());
            assertTrue(edited.isSynchronized());
        } finally {
            backend.stop();
        }
    }
}
