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
 * starts the backend stand-in (stubs/backend) and points the app at it. -Dlaunch.tool puts registered Bluetooth tool
 * stand-ins in range (README "Start").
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
		// -Dlaunch.tool=family:model:serial (several separated by commas): a phone with Bluetooth on, as the user has it,
		// a try account signed in on the stand-in, each tool registered to it and its stand-in in range (stubs/bluetooth-tools).
		String tools = System.getProperty("launch.tool", "");
		if (!tools.isEmpty()) {
			TestHost.bluetoothOn();
			if (standIn != null) {
				TestHost.signIn(standIn, "try@mail.example");
			}
			for (String tool : tools.split(",")) {
				String[] setting = tool.trim().split(":", 3);
				boolean camera = setting[0].equals("seescan");
				TestHost.registerTool(50 + Integer.parseInt(setting[1]), setting[1], camera ? "05F3" : "04DF",
						camera ? "FDEA" : "FE20", setting[0] + " " + setting[1], setting[2]);
				bletools.Tool.launch(tool.trim());
			}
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
			if (!tools.isEmpty()) {
				TestHost.idle(5000); // the sync's answers, and the scan hears the tools' advertisements each half second
			}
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
