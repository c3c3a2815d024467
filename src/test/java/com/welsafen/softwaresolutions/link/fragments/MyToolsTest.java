package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.CatalogRoutes;

/** My Tools on the home screen, for an account whose registration the server holds (made on another phone). */
@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {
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
		TestHost.callServer(backend, "owner@example.com", "POST", "product-registrations",
				"{product_id: 41, serial_number: 'SN-3', user_description: 'Van 1'}");
		TestHost.cloudSync();
		tabs = Robolectric.buildActivity(MainTabsActivity_.class, new Intent(ToolboxApplication.instance, MainTabsActivity_.class))
				.setup().get();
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
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent next = shadowOf(tabs).getNextStartedActivity();
		ProductRegistrationDetailsActivity_ details = Robolectric.buildActivity(ProductRegistrationDetailsActivity_.class, next).setup().get();
		TestHost.idle(300);
		Menu menu = details.optionsMenu;
		System.out.println("MENU " + menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			System.out.println("ITEM " + item.getTitle());
			if ("Remove tool".contentEquals(item.getTitle())) {
				((MenuBuilder) menu).performItemAction(item, 0);
			}
		}
		TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
		TestHost.idle(300);
		TestHost.cloudSync();
		JsonObject held = TestHost.callServer(backend, "owner@example.com", "GET", "product-registrations", null)
				.getAsJsonObject().getAsJsonArray("product_registrations").get(0).getAsJsonObject();
		assertEquals("SN-3", held.get("serial_number").getAsString());
		assertFalse(held.get("active").getAsBoolean());
	}
}
