/*
 * Before each case, a backend starts, an account is signed up with a profile missing several
 * fields, signed in and synced, and a local HTTP server is started whose /surveys/ path answers
 * with a 302 redirect. Each case opens MainTabsActivity with an ACTION_VIEW intent for a survey
 * link and checks the outcome. A redirecting link leads to SurveyActivity with the profile
 * appended, while a server that answers without redirect or a closed port leads to a retry dialog.
 * After each case both servers stop.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import backend.Backend;

/** A loaner survey link (/surveys) opens the survey the brand's site redirects to, or offers a retry when it can't. */
@RunWith(RobolectricTestRunner.class)
public class SurveyLinkTest {
	private Backend backend;
	private HttpServer site;

	@Before
	public void start() throws Exception {
		backend = Backend.start();
		TestHost.startProviders();
		// A profile with no phone, company or second address line.
		AccountViewModel account = new AccountViewModel("pat", "Pressing-2024", null, "Pat", "Fitter", null,
				"pat@mail.example", null, null, "1 Main St", null, "Cleveland", null, null, null, null, false, null);
		// blockingFirst waits for the sign-up call's first result, so the account exists before
		// sign-in, and a failed sign-up throws here.
		ToolboxApplication.component.createAccountManager().createAccountService
				.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
		TestHost.signIn(backend, "pat@mail.example");
		TestHost.cloudSync();
		// The brand's site: a survey link redirects to its survey form.
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/surveys/", exchange -> {
			exchange.getResponseHeaders().add("Location", "https://survey.example/k4310");
			// A length of -1 sends the 302 with no body; the "/surveys/" context matches every
			// path beneath it, so any key gets the same target.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		site.start();
	}

	@After
	public void stop() {
		site.stop(0);
		backend.stop();
	}

	@Test
	public void aSurveyLinkOpensTheSurveyWithTheProfile() throws Exception {
		open("http://127.0.0.1:" + site.getAddress().getPort() + "/surveys/k4310");
		Intent survey = TestHost.awaitStart();
		assertEquals(SurveyActivity_.class.getName(), survey.getComponent().getClassName());
		// Null profile fields become empty values, '@' is sent as %40 and spaces as '+', so "1
		// Main St" becomes 1+Main+St.
		assertEquals("https://survey.example/k4310?first_name=Pat&last_name=Fitter&phone=&email=pat%40mail.example"
				+ "&occupation=&company=&address1=1+Main+St&address2=&city=Cleveland&country=",
				survey.getStringExtra("SURVEY_URL"));
	}

	@Test
	public void aLinkThatDoesNotRedirectOrCannotBeReachedOffersARetry() throws Exception {
		open(backend.url() + "surveys/k4310"); // answers, but with no redirect
		assertRetryOffered();
		int closed;
		// The socket binds a free port and closes at once, leaving a port with no listener for the
		// unreachable case.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		open("http://127.0.0.1:" + closed + "/surveys/k4310");
		assertRetryOffered();
	}

	private static void open(String link) throws InterruptedException {
		Robolectric.buildActivity(MainTabsActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
		TestHost.idle(3000);
	}

	private static void assertRetryOffered() {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No internet connection"));
		// If the second open showed no dialog, getLatestDialog would return this dismissed one,
		// and isShowing would then fail rather than pass on the old dialog.
		ShadowDialog.getLatestDialog().dismiss();
	}
}
