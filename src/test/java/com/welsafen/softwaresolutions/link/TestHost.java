package com.welsafen.softwaresolutions.link;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.robolectric.Robolectric;

import app.di.AppComponent;
import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

/** The host's part that tests share: what Android does at start, a signed-in account, the next screen, a sync. */
public final class TestHost {

	private TestHost() {
	}

	/** As Android does when the app starts (Launch): creates the manifest's content providers. */
	public static void startProviders() throws Exception {
		Application app = ToolboxApplication.instance;
		for (ProviderInfo provider : app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
					.create(provider);
		}
	}

	/** Makes the account on the backend, as the create-account screen does, and signs in to it as the login screen does. */
	public static AccountManager signUpAndIn(String userName, String password, String email) {
		AccountManager accountManager = ToolboxApplication.component.createAccountManager();
		AccountViewModel account = new AccountViewModel(userName, password, null, null, null, null, email, null, null, null,
				null, null, null, null, null, null, false, null);
		accountManager.createAccountService.signUp(new CreateAccountRequestDTO(account)).blockingFirst();
		accountManager.signIn(userName, password).blockingAwait();
		return accountManager;
	}

	/** What the Google Play services app gives the Maps SDK, which Robolectric lacks: its bitmap descriptors (stubs/maps). */
	public static void startPlayServicesMaps() {
		maps.BitmapDescriptors.install();
	}

	/** Stores the tokens the backend issues for the account, as the login screen does after a sign-in. */
	public static void signIn(Backend backend, String account) {
		String[] tokens = backend.issueTokens(account);
		PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).edit()
				.putString("access_token", tokens[0]).putString("token_type", "Bearer").commit();
	}

	/** Runs the main looper for about the given time, so that the io threads' answers come back to it. */
	public static void idle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app starts, once the requests on the io threads answer. */
	public static Intent awaitStart() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(ToolboxApplication.instance).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no screen started");
	}

	/** What the system does with a sync the app asks for: it starts the sync service, which syncs on the io threads. */
	public static void cloudSync() throws InterruptedException {
		Robolectric.buildService(CloudSyncServicePostLollipop.class, new Intent()).create().startCommand(0, 1);
		idle(3000);
	}

	/** The shown text view below the view whose text is the given one, or null. */
	public static TextView find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A Bluetooth tool registered on this phone, as registering a tool in range stores it: its model (with the model id
	 * that the tool advertises under the maker's company id) and product, the tool with the given serial number, and its active registration.
	 */
	public static ProductRegistration registerTool(RegisteredBLETool tool, String advertisedModelId, int productId,
			String productName, String serial) throws SQLException {
		AppComponent component = ToolboxApplication.component;
		ConnectedToolModel model = new ConnectedToolModel();
		model.setId(productId);
		model.setAdvertisedBluetoothModelId(advertisedModelId);
		model.setBluetoothCompanyId("04DF");
		model.setProductId(productId);
		model.setProductName(productName);
		component.createDeviceSession().databaseHelper.database.getDao(ConnectedToolModel.class).createOrUpdate(model);
		Product product = new Product();
		product.setServerId(productId);
		product.setProductName(productName);
		product.setActive(true);
		component.createSettingsStore().insertProduct(product);
		tool.setConnectedToolModel(model);
		tool.setSerialNumber(serial);
		tool.setActive(true);
		component.createBleHelper().saveTool(tool);
		ProductRegistration registration = new ProductRegistration();
		registration.setProductId(productId);
		registration.setProductName(productName);
		registration.setSerialNumber(serial);
		registration.setActive(true);
		registration.setRegisteredBLETool(tool);
		component.createToolListSyncManager().registrationRepository.createLocal(registration);
		return registration;
	}

	/**
	 * A call to the backend's services as the account, from outside this phone (the account's other phone, or a look
	 * at what the server holds): the JSON it answers.
	 */
	public static JsonElement callServer(Backend backend, String account, String method, String path, String body)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "services/" + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Authorization", "Bearer " + backend.issueTokens(account)[0]);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
