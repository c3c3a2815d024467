/*
 * Exercises the service center search screen in Robolectric against a local backend, with its map
 * left out. Each case starts with a fresh backend that holds two categories, one center in each
 * tied to its own product, and a place near both. A signed-in user then drives the screen by view
 * id. search() types an address and presses the keyboard's search key, and the cases check which
 * centers the results list shows. Each case also checks the category filter, the product filter or
 * a center's details card and its buttons.
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.activities.ServiceCenterActivity_;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

/**
 * The service centers map screen without its map (Play services): the search around a typed address, from the tab
 * with a chosen category and from a product's "View more"; and a center's card, which opens on its details.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCentersTest {
	/**
	 * Started anew in start() before each case and stopped in stop() after it, so no case sees
	 * another's catalogue.
	 */
	private Backend backend;

	@Before
	public void start() throws Exception {
		// The backend must be up before the catalogue routes and signIn, both of which take it.
		backend = Backend.start();
		TestHost.startProviders();
		TestHost.startPlayServicesMaps();
		CatalogRoutes catalogue = CatalogRoutes.of(backend);
		catalogue.putServiceCenterCategory(category(5, "Drain cleaners"));
		catalogue.putServiceCenterCategory(category(6, "Press tools"));
		// The two trailing numbers tie each center to a category and a product: Lakeside to 5 and
		// 41, Press Service East to 6 and 42. The cases' filters separate them by these numbers.
		catalogue.addServiceCenter(center("Lakeside Tool Repair", 41.50, -81.70, "216-555-0100"), 5, 41);
		catalogue.addServiceCenter(center("Press Service East", 41.51, -81.69, "216-555-0199"), 6, 42);
		// A place close to both centers' coordinates, so a search for "Cleveland" could reach
		// either center and only the filter decides which is listed.
		catalogue.addPlace(41.4993, -81.6944, "Cleveland", "Ohio", "United States");
		TestHost.signIn(backend, "pat@mail.example");
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void aTypedAddressOnTheTabListsTheCentersOfTheChosenCategory() throws Exception {
		TestHost.cloudSync(); // brings the service center categories
		MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
		// Tab index 1 is the pager's secondFragment, the service centers page read below.
		tabs.selectTab(1);
		TestHost.idle(200);
		View page = tabs.pagerAdapter.secondFragment.getView();
		page.findViewById(R.id.btn_select_product_category).performClick();
		TestHost.idle(200);
		// The found view is the category's label, and tap() climbs from it to the row that takes
		// the click.
		tap(TestHost.find(page, "Drain cleaners"));
		TestHost.idle(200);
		assertEquals("Drain cleaners", ((android.widget.TextView) page.findViewById(R.id.value_selected_category_name)).getText().toString());

		View results = search(page, "Cleveland");
		assertNotNull(TestHost.find(results, "Lakeside Tool Repair"));
		assertNotNull(TestHost.find(results, "Tel: 216-555-0100"));
		// The center of category 6 must be absent, which shows the search kept only the chosen
		// category 5.
		assertNull(TestHost.find(results, "Press Service East"));
	}

	@Test
	public void viewMoreFromAProductListsTheCentersOfThatProduct() throws Exception {
		// As a product's service centers widget starts the screen ("View more").
		Intent intent = new Intent(ToolboxApplication.instance, ServiceCenterActivity_.class)
				.putExtra("ExtraProductId", 42).putExtra("ExtraProductName", "Press 2").putExtra("IsOpenedFromWidget", true);
		// setup() runs the activity through create, start and resume, so the screen reads product
		// 42 from the intent before the search.
		ServiceCenterActivity_ screen = Robolectric.buildActivity(ServiceCenterActivity_.class, intent).setup().get();
		TestHost.idle(200);
		View results = search(screen.serviceCentersFragment.getView(), "Cleveland");
		assertNotNull(TestHost.find(results, "Press Service East"));
		assertNull(TestHost.find(results, "Lakeside Tool Repair"));
	}

	@Test
	public void aCentersCardOpensTheScreenOnItsDetailsWithCallAndDirections() throws Exception {
		// A center passed whole in the intent, so the screen opens on its card without a search;
		// its phone and coordinates feed the call and directions checks.
		ServiceCenter center = new ServiceCenter("Lakeside Tool Repair", "1 Main St", null, "Cleveland", "OH", null,
				"216-555-0100", null, null, null, null, 41.5, -81.7, null, "US", 2.5f, "mi");
		Intent intent = new Intent(ToolboxApplication.instance, ServiceCenterActivity_.class)
				.putExtra("ExtraServiceCenter", center).putExtra("ExtraProductId", 41).putExtra("IsOpenedFromWidget", true);
		ServiceCenterActivity_ screen = Robolectric.buildActivity(ServiceCenterActivity_.class, intent).setup().get();
		TestHost.idle(200);
		View details = screen.serviceCentersFragment.getView().findViewById(R.id.container_fragment_service_center_details);
		assertNotNull(TestHost.find(details, "Lakeside Tool Repair"));
		assertNotNull(TestHost.find(details, "Tel: 216-555-0100"));

		details.findViewById(R.id.btn_call).performClick();
		// The click starts the activity from the application context, so the intent is read from
		// the application's shadow and not the screen's.
		Intent dial = shadowOf(ToolboxApplication.instance).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:216-555-0100", dial.getDataString());
		details.findViewById(R.id.btn_get_directions).performClick();
		// The started intent carries the directions intent in its EXTRA_INTENT extra, which is
		// unwrapped here.
		Intent directions = shadowOf(ToolboxApplication.instance).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		// The URL is the failure message, so a mismatch prints it; daddr is the center's 41.5 and
		// -81.7.
		assertTrue(directions.getDataString(), directions.getDataString().endsWith("&daddr=41.5,-81.7"));
	}

	/** Types the address into the search form and presses the keyboard's search key; the results list. */
	private static View search(View page, String address) throws InterruptedException {
		EditText location = page.findViewById(R.id.edit_custom_location);
		location.setText(address);
		location.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 3000 ms gives the search's backend round trip time to fill the list before it is read.
		TestHost.idle(3000);
		return page.findViewById(R.id.list_service_centers);
	}

	/** A tap on a view reaches the nearest view that takes clicks, as a touch does. */
	private static void tap(View view) {
		// Stops at the first view with a click listener; if no ancestor has one, the cast fails
		// once the parent is no longer a View.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static JsonObject category(int id, String name) {
		JsonObject category = new JsonObject();
		category.addProperty("id", id);
		category.addProperty("category_name", name);
		// The display order equals the id, so "Drain cleaners" (5) lists before "Press tools" (6).
		category.addProperty("display_order", id);
		return category;
	}

	private static JsonObject center(String name, double latitude, double longitude, String phone) {
		JsonObject center = new JsonObject();
		center.addProperty("name", name);
		// Every center shares this street and city; only the name, coordinates and phone vary
		// between them.
		center.addProperty("address_line1", "1 Main St");
		center.addProperty("city", "Cleveland");
		center.addProperty("latitude", latitude);
		center.addProperty("longitude", longitude);
		center.addProperty("phone", phone);
		return center;
	}
}
