package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/** The tool list sync posts a new product registration to the account and gets it back on the next sync. */
@RunWith(RobolectricTestRunner.class)
public class ProductRegistrationSyncTest {

    @Test
    public void aRegistrationTheSyncPostsComesBackWithItsServerIdOnTheNextSync() throws Exception {
        Backend backend = Backend.start();
        try {
            String[] tokens = backend.issueTokens("owner@example.com");
            PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).edit()
                    .putString("access_token", tokens[0]).putString("token_type", "Bearer").commit();
            ToolListSyncManager sync = ToolboxApplication.component.createToolListSyncManager();
            ProductRegistrationManager registrations = sync.registrationRepository;
            Product product = new Product();
            product.setServerId(41);
            registrations.dataAccess.database.getDao(Product.class).create(product);
            ProductRegistration registration = new ProductRegistration();
            registration.setProductId(41);
            registration.setSerialNumber("SN-1");
            registration.setActive(true);
            registrations.createLocal(registration);

            // The sync posts each unsynchronized registration and stores what the server answers.
            for (Object unsynced : (List<?>) new ToolboxLoader(sync, 5).call()) {
                ((Observable<?>) new ToolSyncFunction(sync, 13).apply(unsynced)).blockingForEach(new ToolSyncFunction(sync, 14));
            }
            ProductRegistration stored = registrations.findActiveBySerial(41, "SN-1");
            assertTrue(stored.hasServerId() && stored.isSynchronized());

            // A phone of the same account that doesn't hold it yet gets it on its next registration sync.
            registrations.delete(stored);
            ((Observable<?>) new MultiTaskHandler(registrations, 1, false).apply("")).blockingSubscribe();
            assertEquals(stored.getServerId(), registrations.findActiveBySerial(41, "SN-1").getServerId());
        } finally {
            backend.stop();
        }
    }
}
