/*
 * Records when and where a connected tool was last seen and saves it locally. updateLastSeen
 * stamps the tool with the current GPS fix and fills in a missing id from the local repository. It
 * asks ToolLastSeenManager for a last-seen record and reads the stored copy's client timestamp.
 * The tool is then saved unless the stored timestamp is under 5 seconds old and no record came
 * back. SQL failures in either lookup are printed, and the update carries on.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ToolLastSeenStatus
import java.sql.SQLException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.base.BaseDateTime
import app.link.repository.RegisteredToolRepository

class LastSeenUpdater(
    private val mGPSManager: LocationTracker,
    private val mRegisteredBLEToolLocalRepo: RegisteredToolRepository,
    private val mToolLastSeenStatusManager: ToolLastSeenManager,
    private val mRegisteredBLEGenericToolManager: RegisteredToolManager,
) {

    /** The status screen stores its tool's last-seen record: see updateLastSeen. */
    fun save(connectedTool: RegisteredBLEGenericTool?) = updateLastSeen(connectedTool)

    fun updateLastSeen(connectedTool: RegisteredBLEGenericTool?) {
        if (connectedTool == null) {
            return
        }
        connectedTool.let {
            val currentLocation = mGPSManager.latLng
            // A fix with latitude or longitude exactly 0.0 counts as no fix, so the tool keeps its
            // previous location and timestamp.
            if (currentLocation != null && currentLocation.latitude != 0.0 && currentLocation.longitude != 0.0) {
                it.lastSeenLocationLat = currentLocation.latitude
                it.lastSeenLocationLon = currentLocation.longitude
                if (mGPSManager.accuracy != null) {
                    it.lastSeenLocationAccuracy = mGPSManager.accuracy.toFloat()
                }
                // The timestamp is taken in UTC; the age check below compares millis, which do not
                // depend on the zone.
                it.lastSeenLocationClientTimestamp = DateTime.now(DateTimeZone.UTC)
            }
        }
        var lastSeen: ToolLastSeenStatus? = null
        var lastSeenClientTimestamp: BaseDateTime? = null
        try {
            // getToolId runs first so that recordLastSeen sees the stored id when the tool arrived
            // with id 0.
            getToolId(connectedTool)
            lastSeen = mToolLastSeenStatusManager.recordLastSeen(connectedTool)
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        try {
            mRegisteredBLEGenericToolManager.databaseManager.findGenericTool(
                connectedTool.serialNumber,
                connectedTool.connectedToolModel,
                true
            )?.let {
                val existingTool = it as RegisteredBLEGenericTool
                lastSeenClientTimestamp = existingTool.lastSeenClientTimestamp
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        // For example, a stored timestamp 3,000 ms old with no new record skips the save, while
        // one 6,000 ms old, or any new record, saves the tool.
        if (lastSeenClientTimestamp == null ||
            DateTime.now(DateTimeZone.getDefault()).millis - lastSeenClientTimestamp!!.millis > 5000L ||
            lastSeen != null
        ) {
            lastSeen?.let {
                connectedTool.toolLastSeenStatus = it
            }
            mRegisteredBLEGenericToolManager.updateLocalTool(connectedTool, true)
        }
    }

    private fun getToolId(connectedTool: RegisteredBLEGenericTool) {
        // An id of 0 is looked up by serial number and model; if no stored tool matches, the id
        // stays 0.
        if (connectedTool.id == 0) {
            mRegisteredBLEToolLocalRepo.findGenericTool(connectedTool.serialNumber, connectedTool.connectedToolModel, true)?.let {
                connectedTool.id = it.id
            }
        }

    }
}
