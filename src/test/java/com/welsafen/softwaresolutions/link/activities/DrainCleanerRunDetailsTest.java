package com.welsafen.softwaresolutions.link.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.DrainCleanerRun;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ToolData;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.model.UserDescription;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent;

/** A drain cleaner run's details screen, opened as the usage history opens it, keeps what the user types. */
@RunWith(RobolectricTestRunner.class)
public class DrainCleanerRunDetailsTest {

	@Test
	public void jobNameIsSavedAsTitleAndNotesAsNote() throws Exception {
		AppComponent component = ToolboxApplication.component;
		Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
				"com.welsafen.softwaresolutions.link.com.squareup.picasso");
		// A drain cleaner registered to the account, as the sync stores it.
		int id = TestHost.registerTool(50, "5", "04DF", "FE20", "Drain machine", "SN-0001").getId();
		RegisteredBLEGenericTool tool = (RegisteredBLEGenericTool) component.createBleHelper().findToolById(id, ToolboxItem.ToolType.GENERIC);
		// A run as the tool's run download stores it.
		DrainCleanerRun run = new DrainCleanerRun();
		run.setIndex(3);
		run.setStartTimestamp("2026-12-01T10:15:00.000Z");
		run.setStopTimestamp("2026-12-01T11:45:30.000Z");
		run.setDrainCleanerRunPointList(new ArrayList<>());
		ToolData toolData = new ToolData();
		toolData.setRegisteredBleGenericTool(tool);
		toolData.setDocument(new Gson().toJson(run));
		toolData.setDocumentVersion(1);
		toolData.setGeneratedId(run.getComposedUniqueIdentifier());
		toolData.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
		component.createStatusRepository().save(toolData);

		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DrainCleanerRunDetailsActivity.class);
		intent.putExtra("EXTRA_TOOL_DATA_ID", (Serializable) toolData.getId());
		intent.putExtra("EXTRA_MAX_DISTANCE", "12 ft");
		intent.putExtra("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool);
		DrainCleanerRunDetailsActivity activity = Robolectric.buildActivity(DrainCleanerRunDetailsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.mEdtJobName.setText("Main St");
		activity.mEdtNote.setText("Roots at 40 ft");
		shadowOf(Looper.getMainLooper()).idle();

		String title = null;
		String note = null;
		for (UserDescription description : component.createStatusRepository().findById(toolData.getId()).getUserDescriptionList()) {
			if (description.getType() == UserDescription.TYPE.TITLE.getId()) title = description.getDocument();
			if (description.getType() == UserDescription.TYPE.NOTE.getId()) note = description.getDocument();
		}
		assertEquals("Main St", title);
		assertEquals("Roots at 40 ft", note);
	}
}
