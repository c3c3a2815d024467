/*
 * Drives the add-tool screen against a local backend whose catalogue, tool models and account are
 * seeded before each test and then synced onto the phone. Every test uses the same setup:
 * providers started, catalogue seeded, Bluetooth granted, tokens stored, a sync run, then the
 * activity built. Navigation is mostly checked by reading the next started intent from the shadow
 * rather than running the target screen. The registration flow goes further and builds the edit
 * screen from that intent. The backend is stopped after every test.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.BLEPressTool;
import com.welsafen.softwaresolutions.link.model.BLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import org.junit.After;
import org.junit.Before;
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

/**
 * My Tools' Add tool screen, with a synced catalogue: a product picked from its categories is registered on the edit
 * screen and handed back to My Tools; a tool in range is listed among the nearby tools, and a tap opens its registration;
 * back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddToolTest {

	/**
	 * Started fresh in setup and stopped in teardown, so each test gets its own server.
	 */
	private Backend backend;
	/**
	 * Kept as the controller rather than the activity, so a test can drive later lifecycle steps
	 * such as pause, stop and destroy.
	 */
	private ActivityController<SelectRegisteredBLEPressToolActivity_> addTool;

	/**
	 * Builds a catalogue entry with an id, one name field and active set to true; record(3,
	 * "category_name", "Press tools") gives an object with id 3, that category name and active
	 * true.
	 */
	private static JsonObject record(int id, String field, String name) {
		JsonObject record = new JsonObject();
		record.addProperty("id", id);
		record.addProperty(field, name);
		record.addProperty("active", true);
		return record;
	}

	/**
	 * Press tools (3) with its subcategory Presses (4), which holds the registrable Press M20, Power tools (6), registered
	 * on the web, and the drain cleaner's connected tool model (advertised model 5); Bluetooth on, synced, Add tool open.
	 */
	@Before
	public void openAddTool() throws Exception {
		// The server must be up before signIn and cloudSync, which issue tokens from it and fetch
		// from it.
		backend = Backend.start();
		TestHost.startProviders();
		CatalogRoutes catalogue = CatalogRoutes.of(backend);
		catalogue.putProductCategory(record(3, "category_name", "Press tools"));
		JsonObject presses = record(4, "category_name", "Presses");
		// parent_category_id makes Presses a subcategory of Press tools, so the test reaches it by
		// tapping Press tools first.
		presses.addProperty("parent_category_id", 3);
		catalogue.putProductCategory(presses);
		JsonObject powerTools = record(6, "category_name", "Power tools");
		powerTools.addProperty("is_power_tool", true);
		catalogue.putProductCategory(powerTools);
		JsonObject product = record(41, "product_name", "Press M20");
		product.addProperty("category_id", 4);
		product.addProperty("can_register", true);
		catalogue.putProduct(product);
		JsonObject model = record(55, "product_name", "Drain cleaner");
		// Advertised model id 5 under company id 04DF is what lets the in-range GenericTool(5,
		// ...) in the nearby-tools test be matched to this model.
		model.addProperty("advertised_bluetooth_model_id", "5");
		model.addProperty("bluetooth_company_id", "04DF");
		model.addProperty("bluetooth_service_uuid", "FE20");
		ToolRoutes.of(backend).models.add(model);
		// Bluetooth, location and their permissions are switched on before the screen is created,
		// which the nearby-tools test relies on.
		TestHost.bluetoothOn();
		TestHost.signIn(backend, "pat@mail.example");
		// Tokens are stored first because the sync calls the backend as that account; the sync
		// then fills the local catalogue the screen lists.
		TestHost.cloudSync();
		addTool = Robolectric.buildActivity(SelectRegisteredBLEPressToolActivity_.class,
				new Intent(ToolboxApplication.instance, SelectRegisteredBLEPressToolActivity_.class)).setup();
		// Drains posted main-thread work so the synced categories are shown before any test looks
		// them up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopTheBackend() {
		backend.stop();
	}

	@Test
	public void aProductPickedFromItsCategoryIsRegisteredAndHandedBack() throws Exception {
		// find() returns the text view; its parent is the clickable row, hence getParent() before
		// performClick().
		View screen = addTool.get().getWindow().getDecorView();
		((View) TestHost.find(screen, "Press tools").getParent()).performClick();
		// The idles let the next category level load and post back to the main looper; without
		// them the following find() returns null and the chained call fails.
		TestHost.idle(1000);
		((View) TestHost.find(screen, "Presses").getParent()).performClick();
		TestHost.idle(500);
		((View) TestHost.find(screen, "Press M20").getParent()).performClick();
		// Tapping a registrable product starts the edit screen at once, so its intent is there
		// without idling.
		Intent next = shadowOf(addTool.get()).getNextStartedActivity();
		assertEquals(EditToolActivity_.class.getName(), next.getComponent().getClassName());

		// The edit screen is built from that same intent so it receives the picked product's
		// extras.
		EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, next).setup().get();
		edit.serialNumberInput.setText("SN-7");
		shadowOf(edit).clickMenuItem(R.id.action_save);
		TestHost.idle(500);
		// Robolectric does not deliver activity results itself, so the edit screen's result is fed
		// back by hand as RESULT_OK; Add tool must then finish and pass the registration on.
		shadowOf(addTool.get()).receiveResult(next, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertTrue(addTool.get().isFinishing());
		ProductRegistration registration = (ProductRegistration) shadowOf(addTool.get()).getResultIntent()
				.getSerializableExtra("extraProductRegistration");
		assertEquals("SN-7", registration.getSerialNumber());
	}

	@Test
	public void aPowerToolCategoryOpensTheRegistrationPage() throws Exception {
		View screen = addTool.get().getWindow().getDecorView();
		((View) TestHost.find(screen, "Power tools").getParent()).performClick();
		TestHost.idle(500);
		// A power-tool category offers the register button, which starts an ACTION_VIEW intent for
		// the web registration page.
		addTool.get().findViewById(R.id.btn_register).performClick();
		Intent page = shadowOf(addTool.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.toolbrand.example/registration", page.getDataString());
	}

	@Test
	public void aToolInRangeIsListedAmongTheNearbyToolsAndATapOpensItsRegistration() throws Exception {
		// Puts a tool advertising model 5 with serial SN-0001 in simulated range.
		new GenericTool(5, "SN-0001").inRange();
		SelectRegisteredBLEPressToolActivity_ screen = addTool.get();
		View row = null;
		// The scan is asynchronous: polls up to 50 times with 100 ms idles, about 5 s, until the
		// row appears.
		for (int i = 0; i < 50 && row == null; i++) {
			TestHost.idle(100);
			row = TestHost.find(screen.getWindow().getDecorView(), "S/N: SN-0001");
		}
		// Once a tool is listed, the empty-state text must be gone.
		assertEquals(View.GONE, screen.findViewById(R.id.txt_no_nearby_tools).getVisibility());
		// Climbs from the text view to the first ancestor with a click listener, which is the row.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(EditToolActivity_.class.getName(), next.getComponent().getClassName());
		// The tapped tool is handed over as the extraObject extra, carrying the scanned serial
		// number.
		assertEquals("SN-0001", ((BLETool) next.getSerializableExtra("extraObject")).getSerialNumber());
	}

	@Test
	public void aCameraWhoseModelThePhoneDoesNotKnowReportsTheFailedRegistration() throws Exception {
		// A SeeScan camera handed to the registration screen with a tool model the phone does not store.
		BLESeeScanTool camera = new BLESeeScanTool();
		camera.setSerialNumber("SN-0070");
		camera.setDeviceName("SeeScan camera");
		// Model id 99 is not among the models the setup's sync stored.
		camera.setModelId(99);
		assertTheSavedRegistrationFails(camera);
	}

	@Test
	public void aPressToolWhoseModelThePhoneDoesNotKnowReportsTheFailedRegistration() throws Exception {
		// A press tool handed to the registration screen with a tool model the phone does not store.
		BLEPressTool press = new BLEPressTool();
		press.setSerialNumber("SN-0071");
		press.setDeviceName("Press tool");
		press.setToolModelId(99);
		assertTheSavedRegistrationFails(press);
	}

	/** Saves the tool from the registration screen: the progress dialog goes, the error shows and nothing stays stored. */
	private static void assertTheSavedRegistrationFails(BLETool tool) throws Exception {
		// Builds the edit screen directly with the tool as its extra, without going through Add
		// tool.
		Intent next = new Intent(ToolboxApplication.instance, EditToolActivity_.class).putExtra("extraObject", tool);
		EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, next).setup().get();
		shadowOf(edit).clickMenuItem(R.id.action_save);
		TestHost.idle(500);
		// On failure the progress dialog must be dismissed, and the latest dialog must show the
		// generic error text.
		assertFalse(edit.progressDialog.isShowing());
		assertNotNull(TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				edit.getString(R.string.something_went_wrong_please_try_again)));
		// A failed save must leave nothing queued for upload.
		assertTrue(ToolboxApplication.component.createCalibrationStore().dataAccess.getUnsyncedRegistrations().isEmpty());
	}

	@Test
	public void backLeavesTheScreen() {
		addTool.get().onBackPressed();
		// Running the rest of the lifecycle after back must leave the activity finishing.
		addTool.pause().stop().destroy();
		assertTrue(addTool.get().isFinishing());
	}
}
