package com.welsafen.softwaresolutions.link;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): does the host's part and no more. It starts the app on Robolectric as Android would,
 * with the manifest's launcher, or with -Dlaunch.activity (a class name) and/or -Dlaunch.data (an intent's data URI,
 * such as a deep link), follows the activities the app starts, lets each settle, prints the texts and the view tree
 * of the screen that shows and writes a screenshot of it to target/launch.png. Unless link.services.url is given, it
 * starts the backend stand-in (stubs/backend) and points the app at it. -Dlaunch.tool puts Bluetooth tool stand-ins in range
 * and their models on the stand-in's server data (README "Start").
 * Its name ends in no "Test": only -Dtest=Launch runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		// Without a backend given (-Dlink.services.url and the other link.*.url settings), the stand-in serves, so
		// that a try can make an account and sign in.
		backend.Backend standIn = null;
		if (System.getProperty("link.services.url") == null) {
			standIn = backend.Backend.start();
		}
		// Android creates the manifest's content providers when the app starts; Robolectric leaves that to the host.
		for (ProviderInfo provider : app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
					.create(provider);
		}
		// The Play services app would give the Maps SDK its bitmap descriptors (the service centers' markers).
		maps.BitmapDescriptors.install();
		// The phone's Android key store (the saved and the fingerprint sign-in's keys).
		keystore.AndroidKeyStore.install();
		// -Dlaunch.tool=family:model:serial (several separated by commas): each tool's stand-in in range of a phone with
		// Bluetooth on, as the user has it, and its model on the backend stand-in's server data (stubs/bluetooth-tools).
		String tools = System.getProperty("launch.tool", "");
		if (!tools.isEmpty()) {
			toolsInRange(standIn, tools);
		}
		String activity = System.getProperty("launch.activity", "");
		String data = System.getProperty("launch.data", "");
		Intent intent;
		if (!activity.isEmpty()) {
			intent = new Intent().setClassName(app, activity);
		} else if (!data.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName());
		} else {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		}
		if (!data.isEmpty()) {
			intent.setData(Uri.parse(data));
			if (activity.isEmpty()) {
				intent.setComponent(intent.resolveActivity(app.getPackageManager()));
			}
		}
		Activity shown = null;
		while (intent != null && intent.getComponent() != null) {
			System.out.println("== starting " + intent);
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			shown = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(app).getNextStartedActivity();
		}
		if (shown == null) {
			throw new IllegalStateException("no activity to start");
		}
		View root = shown.getWindow().getDecorView();
		System.out.println("== " + shown.getClass().getName() + " shows:");
		print(root, "");
		int width = root.getWidth() > 0 ? root.getWidth() : 1080;
		int height = root.getHeight() > 0 ? root.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Turns Bluetooth on and puts each tool's stand-in in range; with the backend stand-in serving, its server data
	 * lists the tool's connected tool model (the model id, company id and service UUID that the tool advertises) and
	 * the model's product, as the real server has them. A try signs in, and the app registers the tool.
	 */
	static void toolsInRange(backend.Backend standIn, String tools) {
		TestHost.bluetoothOn();
		for (String tool : tools.split(",")) {
			String[] setting = tool.trim().split(":", 3);
			boolean camera = setting[0].equals("seescan");
			int modelId = (camera ? 80 : 50) + Integer.parseInt(setting[1]);
			if (standIn != null && backend.ToolRoutes.of(standIn).models.stream().noneMatch(held -> held.get("id").getAsInt() == modelId)) {
				JsonObject model = new JsonObject();
				model.addProperty("id", modelId);
				model.addProperty("product_id", 1000 + modelId);
				model.addProperty("product_name", setting[0] + " " + setting[1]);
				model.addProperty("advertised_bluetooth_model_id", setting[1]);
				model.addProperty("bluetooth_company_id", camera ? "05F3" : "04DF");
				model.addProperty("bluetooth_service_uuid", camera ? "FDEA" : "FE20");
				model.addProperty("active", true);
				backend.ToolRoutes.of(standIn).models.add(model);
				JsonObject product = new JsonObject();
				product.addProperty("id", 1000 + modelId);
				product.addProperty("product_name", setting[0] + " " + setting[1]);
				product.addProperty("can_register", true);
				product.addProperty("active", true);
				backend.CatalogRoutes.of(standIn).putProduct(product);
			}
			bletools.Tool.launch(tool.trim());
		}
	}

	private static void print(View view, String indent) {
		String id = view.getId() != View.NO_ID && view.getResources() != null ? idName(view) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String idName(View view) {
		try {
			return " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException unnamed) {
			return "";
		}
	}
}
