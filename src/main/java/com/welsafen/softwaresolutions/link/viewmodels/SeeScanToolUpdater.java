/*
 * Applies a BLE scan result to a registered SeeScan tool and saves it. updateTool copies the
 * scanned values into the tool and stamps the device's current location when a non-zero position
 * is available. It fills a zero database id from the stored row, asks ToolLastSeenManager for a
 * new last-seen status, and writes through SeeScanToolRepository. Saves are throttled: if the
 * stored row was seen within the last five seconds and no new status came back, nothing is
 * written. The constructor fills the inherited toolManager and sessionManager from the application
 * component.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.ContextWrapper;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolLastSeenStatus;

import app.di.AppComponent;
import app.link.repository.RegisteredToolRepository;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

public final class SeeScanToolUpdater extends RegisteredToolItem {
    public final ContextWrapper context;
    public final SeeScanToolRepository repository;
    public final RegisteredBLESeeScanTool seeScanTool;
    public final RegisteredToolRepository toolQuery;
    public final ToolLastSeenManager statusCalculator;

    public SeeScanToolUpdater(ContextWrapper contextWrapper, RegisteredBLESeeScanTool registeredBLESeeScanTool, SeeScanToolRepository seeScanToolRepository, RegisteredToolRepository registeredToolRepository, ToolLastSeenManager toolLastSeenManager) {
        // toolManager and sessionManager are inherited fields, filled here from the application
        // component.
        AppComponent component = ToolboxApplication.component;
        toolManager = component.createSettingsStore();
        sessionManager = (LocationTracker) component.locationTrackerProvider.get();
        // The returned helper is not kept.
        component.createBleHelper();
        this.seeScanTool = registeredBLESeeScanTool;
        this.context = contextWrapper;
        this.repository = seeScanToolRepository;
        this.toolQuery = registeredToolRepository;
        this.statusCalculator = toolLastSeenManager;
    }

    @Override
    public final RegisteredBLETool getRegisteredTool() {
        return this.seeScanTool;
    }

    @Override
    public final void updateTool(BLETool tool, boolean isConnected) {
        ToolLastSeenStatus toolLastSeenStatus;
        BaseDateTime baseDateTime;
        RegisteredBLESeeScanTool registeredBLESeeScanTool = this.seeScanTool;
        // With no tool, nothing happens. With a tool but a null scan result,
        // updateToolboxItemValues(null) is applied and no location update or save follows.
        if (registeredBLESeeScanTool == null || tool == null) {
            if (registeredBLESeeScanTool != null) {
                registeredBLESeeScanTool.updateToolboxItemValues(tool);
                return;
            }
            return;
        }
        registeredBLESeeScanTool.updateToolboxItemValues(tool);
        LocationTracker locationTracker = this.sessionManager;
        LatLng latLng = locationTracker.getLatLng();
        if (latLng != null) {
            double latitude = latLng.latitude;
            // A position with zero latitude or zero longitude is treated as absent. For example,
            // (0.0, 12.5) leaves the last-seen location unchanged.
            if (latitude != 0.0 && latLng.longitude != 0.0) {
                registeredBLESeeScanTool.setLastSeenLocationLat(latitude);
                registeredBLESeeScanTool.setLastSeenLocationLon(latLng.longitude);
                // Accuracy is optional; the location and its UTC timestamp are stored without it.
                if (locationTracker.getAccuracy() != null) {
                    registeredBLESeeScanTool.setLastSeenLocationAccuracy(locationTracker.getAccuracy());
                }
                registeredBLESeeScanTool.setLastSeenLocationClientTimestamp(DateTime.now(DateTimeZone.UTC));
            }
        }
        RegisteredBLETool storedTool = null;
        try {
            // A zero id is replaced by the id of the stored row found by serial and model, and
            // this happens before recordLastSeen runs.
            if (registeredBLESeeScanTool.getId() == 0) {
                RegisteredBLESeeScanTool existingTool = (RegisteredBLESeeScanTool) this.toolQuery.findTool(registeredBLESeeScanTool.getSerialNumber(), registeredBLESeeScanTool.getConnectedToolModel(), Boolean.TRUE);
                if (existingTool != null) {
                    registeredBLESeeScanTool.setId(existingTool.getId());
                }
            }
            toolLastSeenStatus = this.statusCalculator.recordLastSeen(registeredBLESeeScanTool);
        } catch (SQLException e) {
            e.printStackTrace();
            // A lookup or status failure counts as no new status, so the throttle below can still
            // skip the save.
            toolLastSeenStatus = null;
        }
        SeeScanToolRepository seeScanToolRepository = this.repository;
        try {
            if (false) {
                throw (SQLException) null;
            }
            // Reads the stored row again, after recordLastSeen has run, to get its last-seen
            // timestamp for the throttle.
            storedTool = (RegisteredBLESeeScanTool) seeScanToolRepository.database.findTool(registeredBLESeeScanTool.getSerialNumber(), registeredBLESeeScanTool.getConnectedToolModel(), Boolean.TRUE);
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        if (storedTool != null) {
            baseDateTime = storedTool.getLastSeenClientTimestamp();
        } else {
            baseDateTime = null;
        }
        // Persist only when the status changed or the stored timestamp is older than five seconds.
        if (baseDateTime != null && DateTime.now(DateTimeZone.getDefault()).getMillis() - baseDateTime.getMillis() <= 5000 && toolLastSeenStatus == null) {
            return;
        }
        if (toolLastSeenStatus != null) {
            // Only a non-null status overwrites the tool's status.
            registeredBLESeeScanTool.setToolLastSeenStatus(toolLastSeenStatus);
        }
        try {
            if (false) {
                throw (SQLException) null;
            }
            // Failures from updateFromScan are only logged.
            seeScanToolRepository.updateFromScan(registeredBLESeeScanTool);
        } catch (SQLException e3) {
            e3.printStackTrace();
        }
    }
}
