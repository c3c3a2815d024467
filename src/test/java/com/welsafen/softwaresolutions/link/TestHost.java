package com.welsafen.softwaresolutions.link;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.BleConnection;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.CreateAccountRequestDTO;

import org.robolectric.Robolectric;

import app.ble.BleToolFactory;
import app.di.AppComponent;
import backend.Backend;
import backend.CatalogRoutes;
import backend.ToolRoutes;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.Duration;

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

	/** The phone's Android key store, which Robolectric lacks (stubs/keystore). */
	public static void startKeyStore() {
		keystore.AndroidKeyStore.install();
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
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app starts, once the requests on the io threads answer (up to 30 s: a loaded machine is slow). */
	public static Intent awaitStart() throws InterruptedException {
		for (int i = 0; i < 600; i++) {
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
		return registerTool(tool, model(productId, advertisedModelId, "04DF", null, productId, productName), serial);
	}

	/**
	 * A tool registered to the account as the cloud sync stores it: its connected tool model (the advertised model id,
	 * company id and service UUID that the tool's advertisement carries), the model's product and the registration.
	 */
	public static RegisteredBLETool registerTool(int modelId, String advertisedId, String companyId, String serviceUuid,
			String productName, String serial) throws SQLException {
		ConnectedToolModel model = model(modelId, advertisedId, companyId, serviceUuid, 1000 + modelId, productName);
		RegisteredBLETool tool = BleToolFactory.createRegisteredTool(model);
		registerTool(tool, model, serial);
		return tool;
	}

	private static ConnectedToolModel model(int modelId, String advertisedId, String companyId, String serviceUuid,
			int productId, String productName) {
		ConnectedToolModel model = new ConnectedToolModel();
		model.setId(modelId);
		model.setAdvertisedBluetoothModelId(advertisedId);
		model.setBluetoothCompanyId(companyId);
		model.setBluetoothServiceUuid(serviceUuid);
		model.setProductId(productId);
		model.setProductName(productName);
		return model;
	}

	private static ProductRegistration registerTool(RegisteredBLETool tool, ConnectedToolModel model, String serial)
			throws SQLException {
		AppComponent component = ToolboxApplication.component;
		component.createDeviceSession().databaseHelper.database.getDao(ConnectedToolModel.class).createOrUpdate(model);
		Product product = new Product();
		product.setServerId(model.getProductId());
		product.setProductName(model.getProductName());
		product.setActive(true);
		component.createSettingsStore().insertProduct(product);
		tool.setConnectedToolModel(model);
		tool.setSerialNumber(serial);
		tool.setActive(true);
		component.createBleHelper().saveTool(tool);
		ProductRegistration registration = new ProductRegistration();
		registration.setProductId(model.getProductId());
		registration.setProductName(model.getProductName());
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

	/**
	 * A Bluetooth tool as the account registered it on the server: its model (product id 1000 + model id), its
	 * product, its registration and its user tool, with the Bluetooth address when one is given.
	 */
	public static void registerOnServer(Backend backend, String account, int modelId, String advertisedModelId,
			String productName, String serial, String macAddress) throws IOException {
		int productId = 1000 + modelId;
		ToolRoutes.of(backend).models.add(JsonParser.parseString("{id: " + modelId + ", product_id: " + productId
				+ ", product_name: '" + productName + "', bluetooth_service_uuid: 'FE20', advertised_bluetooth_model_id: '"
				+ advertisedModelId + "', bluetooth_company_id: '04DF', active: true}").getAsJsonObject());
		CatalogRoutes.of(backend).putProduct(JsonParser.parseString("{id: " + productId
				+ ", category_id: 3, product_name: '" + productName + "', active: true}").getAsJsonObject());
		callServer(backend, account, "POST", "product-registrations",
				"{product_id: " + productId + ", serial_number: '" + serial + "', client_timestamp: '" + backend.now() + "'}");
		callServer(backend, account, "POST", "user-tools", "{connected_tool_model_id: " + modelId + ", serial_number: '"
				+ serial + "'" + (macAddress == null ? "" : ", mac_address: '" + macAddress + "'") + ", owned: true,"
				+ " client_timestamp: '" + backend.now() + "'}");
	}

	/**
	 * Leaves the process, as a case that stands for one process of its own does: the tool scopes (the process's first
	 * tool's), the selected tool, the phone's connected devices and the local broadcasts, with the receivers that the
	 * case's screens registered, start anew.
	 */
	public static void leaveTheProcess() {
		ToolboxApplication.appManager = null;
		ToolboxApplication.toolHelper = null;
		holders.SelectedToolHolder.tool = null;
		((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
				org.robolectric.shadows.ShadowBluetoothManager.class, "bleDevices")).clear();
		org.robolectric.util.ReflectionHelpers.setStaticField(
				androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
	}

	/** The composable below the view, merged as a tap takes it, whose text is the given one, or null. */
	public static SemanticsNode findComposed(View view, String text) {
		SemanticsNode found = view instanceof RootForTest
				? findComposed(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text) : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = findComposed(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	private static SemanticsNode findComposed(SemanticsNode node, String text) {
		SemanticsConfiguration config = node.getConfig();
		if (config.contains(SemanticsProperties.INSTANCE.getText())) {
			for (AnnotatedString shown : config.get(SemanticsProperties.INSTANCE.getText())) {
				if (text.equals(shown.getText())) {
					return node;
				}
			}
		}
		for (SemanticsNode child : node.getChildren()) {
			SemanticsNode found = findComposed(child, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the enabled composable whose text is the given one, as a user does; false when there is none. */
	public static boolean clickText(View view, String text) {
		SemanticsNode node = findComposed(view, text);
		if (node == null || node.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled())
				|| !node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
			return false;
		}
		node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/**
	 * A phone with Bluetooth LE and location on, and the Bluetooth and location permissions the app asks for granted
	 * (the user's part): the initial setup goes from its sync straight to home.
	 */
	public static void bluetoothOn() {
		Application app = ToolboxApplication.instance;
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/**
	 * Opens a tool's details screen as the user does: My Tools, then the row that shows the given text (the tool in
	 * range), and waits until the screen has connected to the tool.
	 */
	public static Activity openToolDetails(String rowText) throws Exception {
		MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
		View row = null;
		for (int i = 0; i < 100 && row == null; i++) {
			idle(100);
			row = find(tabs.pagerAdapter.firstFragment.getView(), rowText);
		}
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		row.performClick();
		Intent details = awaitStart();
		Activity screen = Robolectric.buildActivity(Class.forName(details.getComponent().getClassName()).asSubclass(Activity.class), details)
				.setup().get();
		BleConnection connection = ToolboxApplication.component.bleClientProvider.get();
		for (int i = 0; i < 100 && !connection.getConnected(); i++) {
			idle(100);
		}
		idle(1000);
		return screen;
	}
}
