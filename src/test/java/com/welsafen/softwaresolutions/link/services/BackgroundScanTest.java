package com.welsafen.softwaresolutions.link.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bletools.GenericTool;
import lifecycle.LifecycleCallbacks;

/** While the app is in the background, a periodic job scans for the registered tools nearby and keeps where they were seen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundScanTest {

    @Test
    public void aRegisteredToolInRangeOfTheBackgroundScanIsStoredAsSeen() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        // The user lets the app use location in the background too.
        shadowOf(ToolboxApplication.instance).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        RegisteredBLETool registered = TestHost.registerTool(55, "5", "04DF", "FE20", "Drain machine", "SN-0055");
        GenericTool cleaner = new GenericTool(5, "SN-0055");

        // The user leaves the app: the background scan is scheduled.
        ActivityController<MainTabsActivity_> myTools = Robolectric.buildActivity(MainTabsActivity_.class).setup();
        TestHost.idle(1000);
        myTools.pause().stop();
        // (Robolectric keeps a job with the scheduler of the context that scheduled it.)
        JobScheduler scheduler = (JobScheduler) myTools.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(LifecycleCallbacks.BACKGROUND_SCAN_JOB_ID);
        assertEquals(ScanNearbyDeviceInBackgroundServicePostLollipop.class.getName(), job.getService().getClassName());

        // The tool comes in range, and the system runs the job.
        cleaner.inRange();
        ScanNearbyDeviceInBackgroundServicePostLollipop service =
                Robolectric.buildService(ScanNearbyDeviceInBackgroundServicePostLollipop.class).create().get();
        service.onStartJob(null); // the job reads none of its parameters
        // The job takes the scan's results ten seconds after it starts.
        TestHost.idle(13000);

        RegisteredBLETool stored = ToolboxApplication.component.createBleHelper().findToolById(registered.getId(), ToolboxItem.ToolType.GENERIC);
        assertEquals(cleaner.address, stored.getMacAddress());
        assertNotNull(stored.getLastSeenClientTimestamp());
        service.onStopJob(null);
    }
}
