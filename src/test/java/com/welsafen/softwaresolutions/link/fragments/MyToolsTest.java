/*
 * Builds a home screen for an account whose product registration exists only on a local backend,
 * synced into the app before the activity starts. The setup starts the backend, signs in, adds a
 * product and a registration through the server routes, runs a cloud sync and builds the tabs
 * activity. The backend is stopped after each test. The tests list the registration, remove it
 * through its details screen and read the server's copy back after another sync, and bring a
 * simulated tool stuck in its bootloader into range to follow its fix row's tap to the firmware
 * update service.
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationDetailsActivity_;
import com.welsafen.softwaresolutions.link.services.DfuService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;
import bletools.V4Tool;

/** My Tools on the home screen, for an account whose registration the server holds (made on another phone). */
@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {
	/**
	 * Set up before each test: the backend that is stopped afterwards, the home activity and the
	 * view of its first page.
	 */
	private Backend backend;
	private View myTools;
	private MainTabsActivity_ tabs;

	@Before
	public void openMyTools() throws Exception {
		backend = Backend.start();
		TestHost.startProviders();
		TestHost.signIn(backend, "owner@example.com");
		CatalogRoutes.of(backend).putProduct(JsonParser.parseString(
				"{id: 41, category_id: 3, product_name: 'Press tool M20', active: true, can_register: true}").getAsJsonObject());
		// The registration is made straight on the server, as from another phone; the app learns
		// of it only through the sync that follows.
		TestHost.callServer(backend, "owner@example.com", "POST", "product-registrations",
				"{product_id: 41, serial_number: 'SN-3', user_description: 'Van 1'}");
		TestHost.cloudSync();
		tabs = Robolectric.buildActivity(MainTabsActivity_.class, new Intent(ToolboxApplication.instance, MainTabsActivity_.class))
				.setup().get();
		// Idle time lets the first page load the synced registration before its view is read.
		TestHost.idle(500);
		myTools = tabs.pagerAdapter.firstFragment.getView();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void myToolsListsTheServersRegistrations() {
		assertNotNull(TestHost.find(myTools, "Van 1"));
		assertNotNull(TestHost.find(myTools, "S/N: SN-3"));
	}

	@Test
	public void removingARegistrationOnItsDetailsReachesTheServer() throws Exception {
		View row = TestHost.find(myTools, "Van 1");
		// The found view is the label, so parents are climbed until the one with a click listener,
		// the row.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		// The row's click only records the details intent, so the details activity is built from
		// that intent by hand.
		Intent next = shadowOf(tabs).getNextStartedActivity();
		ProductRegistrationDetailsActivity_ details = Robolectric.buildActivity(ProductRegistrationDetailsActivity_.class, next).setup().get();
		TestHost.idle(300);
		Menu menu = details.optionsMenu;
		System.out.println("MENU " + menu);
		// Finds the Remove tool item by its title and runs its action as a tap on the menu would.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			System.out.println("ITEM " + item.getTitle());
			if ("Remove tool".contentEquals(item.getTitle())) {
				((MenuBuilder) menu).performItemAction(item, 0);
			}
		}
		// Confirms the removal in the dialog that the menu action opens.
		TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
		TestHost.idle(300);
		// A sync carries the removal to the server.
		TestHost.cloudSync();
		JsonObject held = TestHost.callServer(backend, "owner@example.com", "GET", "product-registrations", null)
				.getAsJsonObject().getAsJsonArray("product_registrations").get(0).getAsJsonObject();
		assertEquals("SN-3", held.get("serial_number").getAsString());
		// The server still returns the registration, but marked inactive.
		assertFalse(held.get("active").getAsBoolean());
	}

	@Test
	public void aToolStuckInItsBootloaderShowsItsFixRowAndItsTapStartsTheUpdate() throws Exception {
		// The RP 251's model, and its firmware update of two images, on the server.
		ToolRoutes tools = ToolRoutes.of(backend);
		// Model 70 ties the advertised model id 17 of the tool below to product 4170.
		tools.models.add(JsonParser.parseString("{id: 70, product_id: 4170, product_name: 'RP 251', advertised_bluetooth_model_id: '17',"
				+ " bluetooth_company_id: '04DF', bluetooth_service_uuid: 'FE20', active: true}").getAsJsonObject());
		CatalogRoutes.of(backend).putProduct(JsonParser.parseString(
				"{id: 4170, category_id: 3, product_name: 'RP 251', active: true}").getAsJsonObject());
		byte[] bootloader = "bootloader image".getBytes(StandardCharsets.UTF_8);
		byte[] application = "application image".getBytes(StandardCharsets.UTF_8);
		tools.firmwareImages.put("app.zip", application);
		tools.firmwareImages.put("boot.zip", bootloader);
		String images = backend.url() + "services/firmware-images/";
		// The update lists the application image first but with programming order 2, and the
		// bootloader second with order 1; the file checks below expect them saved in programming
		// order.
		tools.firmwareUpdates.put(70, JsonParser.parseString("{update_available: true, release_notes: 'Fixes', firmware_images: ["
				+ "{download_url: '" + images + "app.zip', programming_order: 2, programming_type: 1,"
				+ " metadata: {blob_filename: 'app.zip', version: 3, file_size_in_bytes: " + application.length + "}},"
				+ "{download_url: '" + images + "boot.zip', programming_order: 1, programming_type: 0,"
				+ " metadata: {blob_filename: 'boot.zip', version: 3, file_size_in_bytes: " + bootloader.length + "}}]}")
				.getAsJsonObject());
		TestHost.bluetoothOn();
		TestHost.cloudSync();
		// A tool that an update left in its bootloader comes in range, and My Tools opens.
		V4Tool stuck = new V4Tool(17, "SN-2510");
		stuck.inBootloader = true;
		stuck.inRange();
		MainTabsActivity_ home = Robolectric.buildActivity(MainTabsActivity_.class,
				new Intent(ToolboxApplication.instance, MainTabsActivity_.class)).setup().get();
		// Its fix row: the tool among the nearby tools stuck in their bootloader, once the server named its update.
		View row = null;
		// Up to 100 checks, each after 100 ms of idle time.
		for (int i = 0; i < 100 && row == null; i++) {
			TestHost.idle(100);
			row = TestHost.find(home.pagerAdapter.firstFragment.getView(), "RP 251");
		}
		assertNotNull(row);
		// Climbs from the label to the clickable row, as for the registration row.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		// The update dialog's animation turns for as long as the update runs: frames run only as time passes.
		ShadowChoreographer.setPaused(true);
		row.performClick();
		// The dialog downloads the images and hands the first to the tool's DFU service.
		Intent dfu = null;
		// Up to 200 rounds of 100 ms; each round drains every service started since the last and
		// keeps a DfuService start if one appears, so other services started alongside don't stop
		// the search.
		for (int i = 0; i < 200 && dfu == null; i++) {
			TestHost.idle(100);
			for (Intent started; (started = shadowOf(ToolboxApplication.instance).getNextStartedService()) != null; ) {
				dfu = DfuService.class.getName().equals(started.getComponent().getClassName()) ? started : dfu;
			}
		}
		// Frames are unpaused before the checks, so the paused choreographer does not carry into
		// what runs next.
		ShadowChoreographer.setPaused(false);
		File folder = new File(ToolboxApplication.instance.getFilesDir(), "FirmwareUpdate");
		// Programming order 1 makes the bootloader firmware_0, although the server listed it
		// second.
		assertArrayEquals(bootloader, Files.readAllBytes(new File(folder, "firmware_0").toPath()));
		assertArrayEquals(application, Files.readAllBytes(new File(folder, "firmware_1").toPath()));
		assertEquals(stuck.address, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
		// The service is handed the first file, the bootloader image.
		assertEquals(new File(folder, "firmware_0").getAbsolutePath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
		// What Android checks as the service goes to the foreground: the type the manifest gives it.
		assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE,
				ToolboxApplication.instance.getPackageManager().getServiceInfo(dfu.getComponent(), 0).getForegroundServiceType());
	}
}
