/*
 * Tests the drain cleaner run details screen over a run stored locally for a registered tool.
 * Setup registers the tool and saves a run as a ToolData row, with the run serialized to JSON. It
 * then opens the activity with that row's id, a maximum distance text and the tool. One test types
 * a job name and notes and reads them back from the stored row's user descriptions. The other
 * shares the run and checks the picture handed to a receiving app through the file provider.
 */
package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.DrainCleanerRun;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ToolData;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.model.UserDescription;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent;

/** A drain cleaner run's details screen, opened as the usage history opens it. */
@RunWith(RobolectricTestRunner.class)
public class DrainCleanerRunDetailsTest {
	/**
	 * The app's component, so repositories created from it reach the same database the screen
	 * reads and writes.
	 */
	private final AppComponent component = ToolboxApplication.component;
	private ToolData toolData;
	private DrainCleanerRunDetailsActivity activity;

	@Before
	public void openARunsDetails() throws Exception {
		// The manifest's providers, among them the file provider the share test queries, are
		// created before anything is stored.
		TestHost.startProviders();
		// A drain cleaner registered to the account, as the sync stores it.
		int id = TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001").getId();
		// Reloads the tool from the database by its id so the screen is given the stored generic
		// tool.
		RegisteredBLEGenericTool tool = (RegisteredBLEGenericTool) component.createBleHelper().findToolById(id, ToolboxItem.ToolType.GENERIC);
		// A run as the tool's run download stores it.
		DrainCleanerRun run = new DrainCleanerRun();
		run.setIndex(3);
		run.setStartTimestamp("2026-12-01T10:15:00.000Z");
		run.setStopTimestamp("2026-12-01T11:45:30.000Z");
		// An empty point list: the run has start and stop times but no samples.
		run.setDrainCleanerRunPointList(new ArrayList<>());
		toolData = new ToolData();
		toolData.setRegisteredBleGenericTool(tool);
		toolData.setDocument(new Gson().toJson(run));
		toolData.setDocumentVersion(1);
		// The generated id is taken from the run's composed unique identifier, tying the row to
		// this run.
		toolData.setGeneratedId(run.getComposedUniqueIdentifier());
		toolData.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
		component.createStatusRepository().save(toolData);

		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DrainCleanerRunDetailsActivity.class);
		// The cast selects the Serializable putExtra overload for the boxed id.
		intent.putExtra("EXTRA_TOOL_DATA_ID", (Serializable) toolData.getId());
		intent.putExtra("EXTRA_MAX_DISTANCE", "12 ft");
		intent.putExtra("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool);
		activity = Robolectric.buildActivity(DrainCleanerRunDetailsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void jobNameIsSavedAsTitleAndNotesAsNote() throws Exception {
		activity.mEdtJobName.setText("Main St");
		activity.mEdtNote.setText("Roots at 40 ft");
		// No save action is used: the typed text reaches the store once the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();

		String title = null;
		String note = null;
		for (UserDescription description : component.createStatusRepository().findById(toolData.getId()).getUserDescriptionList()) {
			// Each description carries a type id; TITLE and NOTE ids tell the job name apart from
			// the notes.
			if (description.getType() == UserDescription.TYPE.TITLE.getId()) title = description.getDocument();
			if (description.getType() == UserDescription.TYPE.NOTE.getId()) note = description.getDocument();
		}
		assertEquals("Main St", title);
		assertEquals("Roots at 40 ft", note);
	}

	@Test
	public void sharingTheRunHandsItsPictureToTheChosenAppThroughTheFileProvider() throws Exception {
		// An app on the phone that takes shared pictures.
		ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.Share");
		// A component with an ACTION_SEND_MULTIPLE filter for any type gives the share a target.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gallery);
		IntentFilter shares = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
		shares.addCategory(Intent.CATEGORY_DEFAULT);
		shares.addDataType("*/*");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gallery, shares);

		shadowOf(activity).clickMenuItem(R.id.ic_share);
		// Drawing the graph picture and writing it to the cache completes off the main looper,
		// hence the 2.5 s idle.
		TestHost.idle(2500);
		// The started intent is a chooser; the actual share intent is its EXTRA_INTENT.
		Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri picture = (Uri) shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
		// The picture goes out as a content URI under the app's file provider authority, not as a
		// file path.
		assertEquals("com.welsafen.softwaresolutions.link.provider", picture.getAuthority());
		assertEquals("image/png", activity.getContentResolver().getType(picture));
		try (Cursor file = activity.getContentResolver().query(picture, null, null, null, null)) {
			assertTrue(file.moveToFirst());
			String name = file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
			assertTrue(name.startsWith("graph_data_"));
			// The size the provider reports must equal the cache file's length, so the URI
			// resolves to the file written in the cache directory.
			assertEquals(new File(activity.getCacheDir(), name).length(), file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
		}
	}
}
