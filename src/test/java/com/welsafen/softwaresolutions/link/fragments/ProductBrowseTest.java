/*
 * Seeds a local backend's catalogue with a category, a subcategory under it and a product in the
 * subcategory, syncs it into the signed-in app and opens the support tab before each test. The
 * backend is stopped after each test. The tests browse down the two category levels to the
 * product, and search by name once for a match and once for a miss.
 */
package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

/** The support tab's product browser, with a synced catalogue: a category's products and a search's results. */
@RunWith(RobolectricTestRunner.class)
public class ProductBrowseTest {

	private Backend backend;
	private View support;

	/**
	 * Makes an active catalogue record with the given id and one name field: category_name for
	 * categories, product_name for products.
	 */
	private static JsonObject record(int id, String field, String name) {
		JsonObject record = new JsonObject();
		record.addProperty("id", id);
		record.addProperty(field, name);
		record.addProperty("active", true);
		return record;
	}

	/** Press tools (3) with its subcategory Presses (4), which holds the Press M20; synced, and the support tab shown. */
	@Before
	public void openTheSupportTab() throws Exception {
		backend = Backend.start();
		TestHost.startProviders();
		CatalogRoutes catalogue = CatalogRoutes.of(backend);
		catalogue.putProductCategory(record(3, "category_name", "Press tools"));
		JsonObject presses = record(4, "category_name", "Presses");
		presses.addProperty("parent_category_id", 3);
		catalogue.putProductCategory(presses);
		JsonObject product = record(41, "product_name", "Press M20");
		product.addProperty("category_id", 4);
		catalogue.putProduct(product);
		TestHost.signIn(backend, "pat@mail.example");
		TestHost.cloudSync();

		MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
		// Tab index 2 is the support tab, whose view is read below from the pager's third
		// fragment.
		tabs.selectTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		support = tabs.pagerAdapter.thirdFragment.getView();
	}

	@After
	public void stopTheBackend() {
		backend.stop();
	}

	@Test
	public void theFirstCategoryOpenedListsItsProducts() throws Exception {
		((View) TestHost.find(support, "Press tools").getParent()).performClick();
		// Time for the category's contents to load before its subcategory is looked for.
		TestHost.idle(1000);
		((View) TestHost.find(support, "Presses").getParent()).performClick();
		TestHost.idle(500);
		assertNotNull(TestHost.find(support, "Press M20"));
	}

	@Test
	public void searchToolsListsTheResultsOrSaysThereAreNone() throws Exception {
		TestHost.find(support, "Search tools").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView searchField = support.findViewById(R.id.edit_search_by_product_name);
		searchField.setText("M20");
		// Runs the keyboard's search action on the field directly, as pressing search would.
		searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestHost.idle(500);
		assertNotNull(TestHost.find(support, "Press M20"));
		assertNull(TestHost.find(support, "No results found"));

		// A term that no product name contains must replace the earlier result with the empty
		// message.
		searchField.setText("drain");
		searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestHost.idle(500);
		assertNull(TestHost.find(support, "Press M20"));
		assertNotNull(TestHost.find(support, "No results found"));
	}
}
