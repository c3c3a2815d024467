package com.welsafen.softwaresolutions.link;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.managers.BleConnection;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import org.robolectric.Robolectric;

import app.ble.BleToolFactory;
import app.di.AppComponent;
import backend.Backend;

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

	/** A phone with Bluetooth LE on, and the Bluetooth and location permissions the app asks for granted (the user's part). */
	public static void bluetoothOn() {
		Application app = ToolboxApplication.instance;
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/**
	 * A tool registered to the account as the cloud sync stores it: its connected tool model (the advertised model id,
	 * company id and service UUID that the tool's advertisement carries), the model's product and the registration.
	 */
	public static RegisteredBLETool registerTool(int modelId, String advertisedId, String companyId, String serviceUuid,
			String productName, String serial) throws Exception {
		AppComponent component = ToolboxApplication.component;
		ConnectedToolModel model = new ConnectedToolModel();
		model.setId(modelId);
		model.setAdvertisedBluetoothModelId(advertisedId);
		model.setBluetoothCompanyId(companyId);
		model.setBluetoothServiceUuid(serviceUuid);
		model.setProductId(1000 + modelId);
		model.setProductName(productName);
		component.createDeviceSession().databaseHelper.database.getDao(ConnectedToolModel.class).createOrUpdate(model);
		Product product = new Product();
		product.setServerId(1000 + modelId);
		product.setProductName(productName);
		product.setActive(true);
		component.createSettingsStore().insertProduct(product);
		RegisteredBLETool tool = BleToolFactory.createRegisteredTool(model);
		tool.setConnectedToolModel(model);
		tool.setSerialNumber(serial);
		tool.setActive(true);
		component.createBleHelper().saveTool(tool);
		ProductRegistration registration = new ProductRegistration();
		registration.setProductId(1000 + modelId);
		registration.setSerialNumber(serial);
		registration.setActive(true);
		registration.setRegisteredBLETool(tool);
		component.createToolListSyncManager().registrationRepository.createLocal(registration);
		return tool;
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
