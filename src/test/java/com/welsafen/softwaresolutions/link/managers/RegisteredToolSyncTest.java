/*
 * Exercises the cloud sync service and the tool list sync against a backend started for each test,
 * with the user signed in through the test host. The first test stores two generic tools and their
 * models in the phone's database and runs a cloud sync. It then checks that both tools came back
 * with server ids and marked synchronized, and that the server holds a sighting for the one given
 * a last document. The other two tests start the sync service and, while the sync's paused flag is
 * set, either start it again or run a scheduled job. They then wait for the flag to clear and
 * check for one finished broadcast, or for a job finished without a reschedule.
 */
package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.di.AppComponent;
import app.link.repository.RegisteredToolRepository;
import backend.Backend;

/** The cloud sync pushes the tools registered on the phone to the account, with tool models stored. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredToolSyncTest {

    @Test
    public void toolsRegisteredOnThePhoneReachTheServerWithModelsStored() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.signIn(backend, "owner@example.com");
            AppComponent component = ToolboxApplication.component;
            RegisteredToolRepository store = component.createBleHelper();
            // Holds the local ids of the saved tools, so each tool can be read back from the store
            // after the sync.
            int[] ids = new int[2];
            for (int i = 0; i < 2; i++) {
                ConnectedToolModel model = new ConnectedToolModel();
                // Each pass stores a model of its own before the tool that refers to it: pass 0
                // gives model 50, advertised id "5" and product 4711, and pass 1 gives 51, "6" and
                // 4712.
                model.setId(50 + i);
                model.setAdvertisedBluetoothModelId(String.valueOf(5 + i));
                model.setBluetoothCompanyId("04DF");
                model.setBluetoothServiceUuid("FE20");
                model.setProductId(4711 + i);
                component.createDeviceSession().databaseHelper.database.getDao(ConnectedToolModel.class).createOrUpdate(model);
                RegisteredBLEGenericTool tool = new RegisteredBLEGenericTool();
                tool.setConnectedToolModel(model);
                tool.setSerialNumber("SN-" + i);
                tool.setActive(true);
                // The client timestamps differ by one minute: pass 1 subtracts one minute from the
                // current UTC time.
                tool.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC).minusMinutes(i));
                // Only tool 0 gets a last document, a document version and a sighting time, so the
                // sync pushes one tool with a sighting and one tool without.
                if (i == 0) {
                    // Seen in range, the normal case, as a sighting stores it: its sighting goes up with the sync.
                    tool.setLastDocumentVersion("1");
                    tool.setLastDocument("{\"run_time\":12}");
                    tool.setLastSeenClientTimestamp(DateTime.now());
                }
                store.saveTool(tool);
                ids[i] = tool.getId();
            }

            TestHost.cloudSync();
            // The sync ran to its end (the press tools' steps after the push read press tools only).
            assertTrue(PreferenceManager.getDefaultSharedPreferences(ToolboxApplication.instance).getLong("lastSyncTimestamp", 0) > 0);
            for (int id : ids) {
                // The tool is read back by its local id and the GENERIC type, so the assertion
                // sees what the sync wrote to the store.
                RegisteredBLEGenericTool synced = (RegisteredBLEGenericTool) store.findToolById(id, ToolboxItem.ToolType.GENERIC);
                assertTrue(synced.hasServerID() && synced.isSynchronized());
            }
            // The server's last-seen-info for tool 0's connected tool must carry a
            // client_timestamp, which shows that the sighting stored before the sync reached the
            // server.
            assertTrue(TestHost.callServer(backend, "owner@example.com", "GET", "connected-tools/"
                    + store.findToolById(ids[0], ToolboxItem.ToolType.GENERIC).getConnectedToolServerId() + "/last-seen-info", null)
                    .getAsJsonObject().has("client_timestamp"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aSecondStartWhileTheSyncRunsEndsInOneFinishedSync() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.signIn(backend, "owner@example.com");
            // Collects the action of each CLOUD_NORMAL_SYNC_FINISHED broadcast; the test expects
            // exactly one entry although the service is started twice.
            List<String> finished = new ArrayList<>();
            LocalBroadcastManager.getInstance(ToolboxApplication.instance).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finished.add(intent.getAction());
                }
            }, new IntentFilter("CLOUD_NORMAL_SYNC_FINISHED"));
            // The loops below watch this sync manager's paused flag to tell when a sync is
            // running.
            ToolListSyncManager sync = ToolboxApplication.component.taskHandlerProvider.get();

            // Two starts of the sync service (two pushes, a reconnect), the second while the first one's sync runs.
            ServiceController<CloudSyncServicePostLollipop> service =
                    Robolectric.buildService(CloudSyncServicePostLollipop.class, new Intent()).create().startCommand(0, 1);
            // Waits through up to 200 idle steps of 10 ms, about 2 seconds in all, for the first
            // start to set paused, so that the second start arrives while a sync is running.
            for (int i = 0; i < 200 && !sync.paused; i++) {
                TestHost.idle(10);
            }
            service.startCommand(0, 2);
            // Waits through up to 300 steps of 50 ms, about 15 seconds, for paused to clear; the
            // extra second of idle time after it lets any broadcast sent at the end be delivered
            // before the assertions run.
            for (int i = 0; i < 300 && sync.paused; i++) {
                TestHost.idle(50);
            }
            TestHost.idle(1000);
            assertFalse(sync.paused);
            assertEquals(List.of("CLOUD_NORMAL_SYNC_FINISHED"), finished);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aScheduledJobThatStartsWhileTheSyncRunsIsFinished() throws Exception {
        Backend backend = Backend.start();
        try {
            TestHost.signIn(backend, "owner@example.com");
            ToolListSyncManager sync = ToolboxApplication.component.taskHandlerProvider.get();
            CloudSyncServicePostLollipop service =
                    Robolectric.buildService(CloudSyncServicePostLollipop.class, new Intent()).create().startCommand(0, 1).get();
            // The same wait as in the previous test: the job is started only once the first sync
            // has set paused.
            for (int i = 0; i < 200 && !sync.paused; i++) {
                TestHost.idle(10);
            }
            // The system runs a scheduled sync job (a tool list sync) meanwhile.
            service.onStartJob(new JobParameters(null, null, 7, new PersistableBundle(), null, null, 0,
                    false, false, false, null, null, null));
            for (int i = 0; i < 300 && sync.paused; i++) {
                TestHost.idle(50);
            }
            TestHost.idle(1000);
            // The job must be reported finished and not flagged for rescheduling, although it
            // started while the other sync still held paused.
            assertTrue(shadowOf(service).getIsJobFinished());
            assertFalse(shadowOf(service).getIsRescheduleNeeded());
        } finally {
            backend.stop();
        }
    }
}
