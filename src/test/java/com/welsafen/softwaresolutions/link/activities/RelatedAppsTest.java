/*
 * Covers the related apps list on the support library screen and the recent items that companion
 * apps offer on a registration's details screen. Setup seeds products 41, 956, 1397 and 1006 and
 * links a related app to product 41. It then signs in, syncs and marks the sketch package
 * installed. Tests fake another app's data by registering SketchApp or RecentItemsApp under that
 * package name plus ".contentProvider". They then open a details screen through openRegistration
 * and check the texts found under view ids and the intents that clicks start.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

/** A product's related apps on its support library page, and the sketch app's recent sketches on a registration's details. */
@RunWith(RobolectricTestRunner.class)
public class RelatedAppsTest {
	/**
	 * Each package name serves as the installed package, as the prefix of the provider authority
	 * and as the id in the app store link.
	 */
	private static final String SKETCH_APP = "com.welsafen.softwaresolutions.ridgidsketch";
	private static final String THERMAL_APP = "com.welsafen.softwaresolutions.thermal";
	private static final String LOCATOR_APP = "com.welsafen.softwaresolutions.android.geolink.activities";
	private Backend backend;
	private ProductRegistrationManager registrations;

	@Before
	public void start() throws Exception {
		backend = Backend.start();
		TestHost.startProviders();
		CatalogRoutes catalogue = CatalogRoutes.of(backend);
		catalogue.putProduct(product(41, "Press 2"));
		catalogue.putProduct(product(956, "Pipe locator"));
		catalogue.putProduct(product(1397, "Thermal camera"));
		catalogue.putProduct(product(1006, "Utility locator"));
		JsonObject app = new JsonObject();
		app.addProperty("id", 7);
		app.addProperty("name", "Pipe Sketch");
		app.addProperty("android_package_name", SKETCH_APP);
		catalogue.addRelatedApp(41, app);
		TestHost.signIn(backend, "pat@mail.example");
		TestHost.cloudSync();
		// The registration repository is also the way in to the local database, which tests use to
		// read the synced products.
		registrations = ToolboxApplication.component.createToolListSyncManager().registrationRepository;
		// The sketch app is installed.
		PackageInfo sketch = new PackageInfo();
		sketch.packageName = SKETCH_APP;
		// The sketch app counts as installed in every test, while the thermal app is installed
		// only by the tests that need it.
		shadowOf(ToolboxApplication.instance.getPackageManager()).installPackage(sketch);
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void theSupportLibraryPageListsTheProductsRelatedApps() throws Exception {
		// get(0) throws if the sync did not bring the product with server id 41.
		Product product = registrations.dataAccess.database.getDao(Product.class).queryForEq("serverId", 41).get(0);
		Intent page = new Intent(ToolboxApplication.instance, ProductSupportLibraryActivity_.class)
				.putExtra("extraSupportLibraryProduct", product);
		ProductSupportLibraryActivity_ screen = Robolectric.buildActivity(ProductSupportLibraryActivity_.class, page).setup().get();
		// The short idle lets the related apps load before the lookup.
		TestHost.idle(200);
		assertNotNull(TestHost.find(screen.findViewById(R.id.frame_container_related_apps), "Pipe Sketch"));
	}

	@Test
	public void linksWhoseIdsJoinToTheSameDigitsAreBothKept() throws Exception {
		CatalogRoutes.of(backend).putProduct(product(1, "Press 1")); // app 74 with product 1, as app 7 with product 41: "741"
		JsonObject app = new JsonObject();
		app.addProperty("id", 74);
		app.addProperty("name", "Press Log");
		app.addProperty("android_package_name", THERMAL_APP);
		CatalogRoutes.of(backend).addRelatedApp(1, app);
		TestHost.cloudSync();
		// Each product's page is opened in turn, and each must list its own app's name.
		for (Object[] each : new Object[][]{{41, "Pipe Sketch"}, {1, "Press Log"}}) {
			Product product = registrations.dataAccess.database.getDao(Product.class).queryForEq("serverId", each[0]).get(0);
			Intent page = new Intent(ToolboxApplication.instance, ProductSupportLibraryActivity_.class)
					.putExtra("extraSupportLibraryProduct", product);
			ProductSupportLibraryActivity_ screen = Robolectric.buildActivity(ProductSupportLibraryActivity_.class, page).setup().get();
			TestHost.idle(200);
			assertNotNull(TestHost.find(screen.findViewById(R.id.frame_container_related_apps), (String) each[1]));
		}
	}

	@Test
	public void aRecentSketchOpensInTheSketchApp() throws Exception {
		// The authority is the sketch package name plus ".contentProvider", so the details
		// screen's queries reach SketchApp.
		Robolectric.setupContentProvider(SketchApp.class, SKETCH_APP + ".contentProvider");
		// Without an argument this opens product 956, not 41, which is the product the related app
		// link belongs to.
		ProductRegistrationDetailsActivity_ details = openRegistration();
		assertNotNull(TestHost.find(details.findViewById(R.id.frame_container_7), "Pump room"));
		((View) details.findViewById(R.id.library_item)).performClick(); // its thumbnail
		Intent opened = shadowOf(details).getNextStartedActivity();
		assertEquals(SKETCH_APP, opened.getComponent().getPackageName());
		// 12 is the id in SketchApp's single row.
		assertEquals(12, opened.getIntExtra("sketch_id", 0));
	}

	@Test
	public void theThermalAndLocatorAppsRecentItemsListAndOpenInTheirApps() throws Exception {
		PackageInfo thermal = new PackageInfo();
		thermal.packageName = THERMAL_APP;
		shadowOf(ToolboxApplication.instance.getPackageManager()).installPackage(thermal);
		// The locator app exists only as an activity with a MAIN/LAUNCHER filter, and the map
		// intent must name exactly this component.
		ComponentName locator = new ComponentName(LOCATOR_APP, LOCATOR_APP + ".Main");
		shadowOf(ToolboxApplication.instance.getPackageManager()).addActivityIfNotPresent(locator);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(ToolboxApplication.instance.getPackageManager()).addIntentFilterForActivity(locator, launcher);
		// One provider class serves both authorities, and its query picks the file name by the
		// authority's prefix.
		Robolectric.setupContentProvider(RecentItemsApp.class, THERMAL_APP + ".contentProvider");
		Robolectric.setupContentProvider(RecentItemsApp.class, LOCATOR_APP + ".contentProvider");

		ProductRegistrationDetailsActivity_ camera = openRegistration(1397);
		assertNotNull(TestHost.find(camera.findViewById(R.id.frame_container_7), "Boiler"));
		((View) camera.findViewById(R.id.img_thumbnail)).performClick();
		Intent image = shadowOf(camera).getNextStartedActivity();
		assertEquals(THERMAL_APP, image.getComponent().getPackageName());
		// The expected 5 and 2 equal the id and count columns of RecentItemsApp's row.
		assertEquals(5, image.getIntExtra("sketch_id", 0));
		assertEquals(2, image.getIntExtra("mId", 0));

		ProductRegistrationDetailsActivity_ utilityLocator = openRegistration(1006);
		assertNotNull(TestHost.find(utilityLocator.findViewById(R.id.frame_container_7), "Main street"));
		((View) utilityLocator.findViewById(R.id.library_item)).performClick();
		Intent map = shadowOf(utilityLocator).getNextStartedActivity();
		assertEquals(locator, map.getComponent());
		// 5 is the row's id again, here carried as the map record id.
		assertEquals(5, map.getIntExtra("mapRecordIdExtra", 0));
	}

	@Test
	public void withoutTheSketchesTheMessageLinksToTheAppsStorePageAndToContactUs() throws Exception {
		ProductRegistrationDetailsActivity_ details = openRegistration(); // the sketch app gives no sketches
		TextView message = details.findViewById(R.id.txt_empty_view);
		assertEquals(View.VISIBLE, message.getVisibility());
		// The message must carry exactly two clickable spans; the one that starts earlier in the
		// text is taken as the store link.
		ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		links[((Spanned) message.getText()).getSpanStart(links[0]) < ((Spanned) message.getText()).getSpanStart(links[1]) ? 0 : 1]
				.onClick(message);
		assertEquals("market://details?id=" + SKETCH_APP, shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void aThermalCamerasMessageLinksItsAppsStorePageAndContactUsEachToItsOwn() throws Exception {
		PackageInfo thermal = new PackageInfo();
		thermal.packageName = "com.welsafen.softwaresolutions.thermal";
		shadowOf(ToolboxApplication.instance.getPackageManager()).installPackage(thermal);
		ProductRegistrationDetailsActivity_ details = openRegistration(1397); // the thermal app gives no images
		TextView message = details.findViewById(R.id.txt_empty_view);
		Spanned text = (Spanned) message.getText();
		ClickableSpan[] links = text.getSpans(0, message.length(), ClickableSpan.class);
		// store is the index of the earlier span, and 1 - store is the other one.
		int store = text.getSpanStart(links[0]) < text.getSpanStart(links[1]) ? 0 : 1;
		links[store].onClick(message); // "latest version of …"
		assertEquals("market://details?id=" + thermal.packageName, shadowOf(details).getNextStartedActivity().getDataString());
		links[1 - store].onClick(message); // "contact us"
		// The contact link's intent holds the email intent under EXTRA_INTENT, the way a chooser
		// does.
		Intent email = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
	}

	private ProductRegistrationDetailsActivity_ openRegistration() throws Exception {
		return openRegistration(956);
	}

	private ProductRegistrationDetailsActivity_ openRegistration(int productId) throws Exception {
		ProductRegistration registration = new ProductRegistration();
		registration.setProductId(productId);
		registration.setSerialNumber("SN-9");
		registration.setActive(true);
		// Every registration gets serial SN-9, so it is read back by product id and serial; a test
		// may open two products without the two clashing.
		registrations.createLocal(registration);
		// As My Tools lists it: with its product.
		ProductRegistration listed = registrations.findActiveBySerial(productId, "SN-9");
		listed.setProduct(registrations.dataAccess.database.getDao(Product.class).queryForEq("serverId", productId).get(0));
		Intent details = new Intent(ToolboxApplication.instance, ProductRegistrationDetailsActivity_.class)
				.putExtra("extraproductregistration", listed);
		ProductRegistrationDetailsActivity_ screen = Robolectric.buildActivity(ProductRegistrationDetailsActivity_.class, details).setup().get();
		TestHost.idle(200);
		return screen;
	}

	private static JsonObject product(int id, String name) {
		JsonObject product = new JsonObject();
		product.addProperty("id", id);
		// All seeded products share category 3, and none sets can_register.
		product.addProperty("category_id", 3);
		product.addProperty("product_name", name);
		product.addProperty("active", true);
		return product;
	}

	/** The thermal app's or the locator app's content provider, which another app holds: one recent item of that app. */
	public static final class RecentItemsApp extends SketchApp {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// MatrixCursor keeps only the columns in the caller's projection, and add by column
			// name skips any column the projection lacks.
			MatrixCursor items = new MatrixCursor(projection);
			// 86400000 ms is one day after the epoch.
			items.newRow().add("id", 5).add("count", 2).add("thumbnailUrl", "file:///recent/5.png").add("timestamp", 86400000L)
					.add("updatedAt", 86400000L).add("fileName", uri.getAuthority().startsWith(THERMAL_APP) ? "Boiler.jpg" : "Main street.map");
			return items;
		}
	}

	/** The sketch app's content provider, which another app holds: one recent sketch, its units in feet. */
	public static class SketchApp extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle answer = new Bundle();
			answer.putInt("unit_with_inches", 1);
			return answer;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor sketches = new MatrixCursor(projection);
			// One row: sketch id 12, in sketchbook 3.
			sketches.newRow().add("id", 12).add("title", "Pump room.sk").add("createdDate", 86400000L)
					.add("thumbnailDetailedImperial", "file:///sketches/12.png").add("sketchbook_id", 3);
			return sketches;
		}

		@Override
		public String getType(Uri uri) {
			// This and the overrides below meet ContentProvider's abstract methods and do nothing
			// here.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
