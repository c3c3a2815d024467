/*
 * Drives the product support library screen against a local backend plus a loopback HTTP server
 * that serves the bytes in MANUAL. Setup seeds product 41 with one support document on that
 * server, one video and one ordering table. It then syncs, reads the stored product back by server
 * id 41 and opens the screen with it. Each test works on that one open screen: it checks the shown
 * texts, registers a serial, downloads the document or opens the video. After each test both
 * servers are stopped, so the next setup binds fresh ones.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.SupportDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.CatalogRoutes;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A product's support page, opened from the support tab for a product that the catalogue sync brought. */
@RunWith(RobolectricTestRunner.class)
public class ProductSupportPageTest {
	/**
	 * These bytes are both the body the document host sends and the content later expected in the
	 * downloaded file, compared as UTF-8 text.
	 */
	private static final byte[] MANUAL = "%PDF-1.4 M20 operator's manual".getBytes(StandardCharsets.UTF_8);
	private Backend backend;
	/** The maker's document host, which the backend's document list points at. */
	private HttpServer documents;
	/**
	 * Set once per test by setup, after the sync, so every test starts on an already loaded
	 * screen.
	 */
	private ProductSupportLibraryActivity_ page;

	@Before
	public void openTheProductsPage() throws Exception {
		backend = Backend.start();
		// Port 0 asks the system for any free port on the loopback address, and a backlog of 0
		// takes the default.
		documents = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		documents.createContext("/m20.pdf", exchange -> {
			// The fixed length equals MANUAL.length, so the client reads exactly these bytes;
			// close ends the exchange.
			exchange.sendResponseHeaders(200, MANUAL.length);
			exchange.getResponseBody().write(MANUAL);
			exchange.close();
		});
		documents.start();
		TestHost.startProviders();
		// Signing in comes before seeding, and the sync comes after all the seeding, so the synced
		// settings store holds product 41 with its document, video and ordering table.
		TestHost.signIn(backend, "owner@example.com");
		CatalogRoutes catalogue = CatalogRoutes.of(backend);
		catalogue.putProduct(json("{id: 41, category_id: 3, product_name: 'Press tool M20', active: true, can_register: true}"));
		// The port is read back from the running server because port 0 picked it at bind time.
		catalogue.addSupportDocument(41, json("{url: 'http://127.0.0.1:" + documents.getAddress().getPort() + "/m20.pdf',"
				+ " document_type: 'Manual', document_group: 'Manuals', title: \"M20 operator's manual\", file_size: 1.2,"
				+ " file_size_units: 'MB', file_extension: 'pdf'}"));
		// The duration is ISO 8601 for 2 minutes 10 seconds.
		catalogue.addVideo(41, json("{title: 'Pressing a fitting', duration: 'PT2M10S', view_count: 12, url: 'youtu.be/abc123'}"));
		catalogue.putOrderingInformation(41, json("{tables: [{title: 'Press tools kits', end_items: [{catalog_number: '43358',"
				+ " description: 'M20 kit', image: ''}]}]}"));
		TestHost.cloudSync();
		// The product is looked up by its server id, 41, after the sync, and is passed under the
		// key the screen reads.
		Intent intent = new Intent(ToolboxApplication.instance, ProductSupportLibraryActivity_.class).putExtra(
				"extraSupportLibraryProduct", ToolboxApplication.component.createSettingsStore().findProductByServerId(41));
		// setup() runs create, start and resume; the idle that follows lets background loading
		// finish before any test looks for texts.
		page = Robolectric.buildActivity(ProductSupportLibraryActivity_.class, intent).setup().get();
		TestHost.idle(1000);
	}

	@After
	public void stopServers() {
		// A delay of 0 stops the host without waiting for open exchanges.
		documents.stop(0);
		backend.stop();
	}

	private static JsonObject json(String text) {
		// Gson's parser is lenient, which lets the setup write unquoted keys and single-quoted
		// strings.
		return JsonParser.parseString(text).getAsJsonObject();
	}

	private View shown(String text) {
		// The text is searched for in the whole window, and it also serves as the assertion
		// message, so a failure names the missing text.
		View view = TestHost.find(page.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		return view;
	}

	@Test
	public void thePageShowsTheProductsDocumentsVideosAndOrderingInformation() {
		// Each text comes from a different seeded item: the product name, the document title, the
		// video title and the ordering table title.
		shown("Press tool M20");
		shown("M20 operator's manual");
		shown("Pressing a fitting");
		shown("Press tools kits");
	}

	@Test
	public void registeringFromThePageReachesTheServer() throws Exception {
		page.findViewById(R.id.btn_register_product).performClick();
		// Robolectric records started activities without running them, so the edit screen is built
		// by hand from the recorded intent.
		Intent next = shadowOf(page).getNextStartedActivity();
		EditToolActivity_ edit = Robolectric.buildActivity(EditToolActivity_.class, next).setup().get();
		edit.serialNumberInput.setText("SN-9");
		shadowOf(edit).clickMenuItem(R.id.action_save);
		// The sync pushes the saved registration; the server is then asked, as the same user, for
		// its registrations, and the first one is checked.
		TestHost.cloudSync();
		JsonObject held = TestHost.callServer(backend, "owner@example.com", "GET", "product-registrations", null)
				.getAsJsonObject().getAsJsonArray("product_registrations").get(0).getAsJsonObject();
		assertEquals(41, held.get("product_id").getAsInt());
		assertEquals("SN-9", held.get("serial_number").getAsString());
	}

	@Test
	public void aDocumentDownloadsAndOpens() throws Exception {
		((View) shown("M20 operator's manual").getParent()).performClick();
		// The wait gives the download from the loopback host time to finish before the viewer
		// intent is read.
		TestHost.idle(1500);
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(SupportDocumentsActivity_.class.getName(), viewer.getComponent().getClassName());
		SupportDocument document = (SupportDocument) viewer.getSerializableExtra("supportDocument");
		// The document's local URL names a file whose content must equal the bytes the host
		// served.
		assertEquals(new String(MANUAL, StandardCharsets.UTF_8), Files.readString(new File(document.getLocalUrl()).toPath()));
	}

	@Test
	public void aVideoOpensInTheBrowserWithoutAVideoAppAndInTheVideoAppWithOne() throws Exception {
		// With strict checking, starting an activity that nothing resolves fails, so which link
		// opens depends on the apps installed below.
		shadowOf(ToolboxApplication.instance).checkActivities(true);
		install("org.example.browser", "https");
		View video = (View) shown("Pressing a fitting").getParent();
		video.performClick();
		// With only an https viewer installed, the stored link opens with an https scheme added in
		// front.
		assertEquals("https://youtu.be/abc123", shadowOf(page).getNextStartedActivity().getDataString());
		install("org.example.videos", "vnd.youtube");
		video.performClick();
		// Once an app handles the vnd.youtube scheme, the same row's click opens that scheme with
		// only the video id.
		assertEquals("vnd.youtube:abc123", shadowOf(page).getNextStartedActivity().getDataString());
	}

	/** Installs an app whose activity views the scheme's links. */
	private void install(String app, String scheme) {
		ComponentName viewer = new ComponentName(app, app + ".Viewer");
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(viewer);
		// ACTION_VIEW with CATEGORY_DEFAULT is what an implicit view intent needs in order to
		// match this activity.
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme(scheme);
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(viewer, links);
	}
}
