package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.CatalogRoutes;

/**
 * The notifications page that My Tools' bell opens: the account's notifications under the headers of their dates, and
 * its Mark all as read.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkNotificationsListFragmentTest {

	/**
	 * One test for the page: Compose's frame clock stays bound to the first test's choreographer in a JVM, so a second
	 * test's page would not recompose.
	 */
	@Test
	public void theNotificationsShowUnderTheirDateHeadersAndMarkAllAsReadMarksThemReadOnTheServer() throws Exception {
		Backend backend = Backend.start();
		try {
			TestHost.startProviders();
			AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, null, null, null,
					"pat@mail.example", null, null, null, null, null, null, null, null, null, false, null);
			ToolboxApplication.component.createAccountManager().createAccountService
					.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
			JsonObject older = new JsonObject();
			older.addProperty("description", "Your press tool is due for service");
			older.addProperty("date_created", "2024-03-05T09:30:00.1234567Z");
			CatalogRoutes.of(backend).addNotification("pat@mail.example", older);
			JsonObject today = new JsonObject();
			today.addProperty("description", "A new firmware is available");
			CatalogRoutes.of(backend).addNotification("pat@mail.example", today);
			TestHost.signIn(backend, "pat@mail.example");

			MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
			TestHost.idle(1500);
			tabs.pagerAdapter.firstFragment.toolbar.getMenu().performIdentifierAction(R.id.action_notifications, 0);
			TestHost.idle(1000);
			// Compose's own layout pass, which Robolectric's window leaves to the host (as Compose's test rule does).
			ViewRootForTest composeRoot = (ViewRootForTest) ((ViewGroup) tabs.pagerAdapter.fifthFragment.getView()).getChildAt(0);
			composeRoot.measureAndLayoutForTest();
			shadowOf(Looper.getMainLooper()).idle();

			List<String> texts = new ArrayList<>();
			collectTexts(composeRoot.getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
			assertEquals("Today", texts.get(texts.indexOf("A new firmware is available") - 1));
			String dateHeader = texts.get(texts.indexOf("Your press tool is due for service") - 1);
			assertTrue(dateHeader, dateHeader.matches("Mar\\w* 05, 2024"));

			// One is unread: Mark all as read shows, and its tap marks them read here and on the server.
			assertTrue(TestHost.clickText(composeRoot.getView(), "Mark all as read"));
			boolean read = false;
			for (int i = 0; i < 100 && !read; i++) {
				TestHost.idle(100);
				read = true;
				for (JsonElement held : TestHost.callServer(backend, "pat@mail.example", "GET", "notifications", null)
						.getAsJsonObject().getAsJsonArray("notifications")) {
					read &= held.getAsJsonObject().get("display_status").getAsInt() == CatalogRoutes.READ;
				}
			}
			assertTrue(read);
			composeRoot.measureAndLayoutForTest();
			assertNull(TestHost.findComposed(composeRoot.getView(), "Mark all as read"));
		} finally {
			backend.stop();
		}
	}

	/** The texts that the composed screen shows, in order. */
	private static void collectTexts(SemanticsNode node, List<String> texts) {
		List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
		if (text != null) {
			for (AnnotatedString line : text) {
				texts.add(line.getText());
			}
		}
		for (SemanticsNode child : node.getChildren()) {
			collectTexts(child, texts);
		}
	}
}
