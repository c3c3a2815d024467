package com.welsafen.softwaresolutions.link.model.genericTool

import Pt11PbMessage.Pt11PbMsg.MemoryCommand
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.f1_2
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.ToolDataManager
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.Rp251TriggerLogBounds
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import converter.ShapeFactory
import helpers.GenericToolHelper
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import app.tool.proto.AccessRequest
import app.tool.proto.AccessResponse
import app.tool.proto.CacheLimits
import app.tool.proto.CommandRequest2
import app.tool.proto.DeviceMessage
import app.tool.proto.MemoryRequest
import app.tool.proto.MotorReport
import io.reactivex.rxjava3.core.Observable as BleObservable
import androidx.core.math.MathUtils as FingerprintAvailability
import app.ble.uuid.VendorUuidsB

class ReadRp251UsageDataBleOperation(
    id: Long,
    name: String?,
    bleOperationPriority: BleOperationPriority,
    private val toolDataManager: ToolDataManager,
    private val registeredBLEGenericTool: RegisteredBLEGenericTool
) : BleOperation(id, name, bleOperationPriority, 10, false) {
    // Not a single operation: the queue hands on each entry's progress result, up to the one that
    // completes the read (as the drain cleaner's run read does).

    // Note, this is the amount of time to read 1 logger entry in SECONDS
    private var readTimeForOneLoggerEntrySeconds: Float = 0.15f

    companion object {
        const val TAG = "ReadRp251UsageDataBleOperation"
    }

    /**
     * Estimates the read progress and the remaining read time in seconds
     */
    private fun calculateProgressAndReturnResult(
        triggerLogBounds: Rp251TriggerLogBounds
    ): ReadRP251UsageDataBleOperationResult {
        // Ids count down from start to end, and completion requires the current id to equal the
        // end id exactly.
        val isComplete: Boolean =
            triggerLogBounds.currentReadLoggerId.get() == triggerLogBounds.endReadLoggerId
        // Remaining time in whole seconds, truncated: ids still to read times 0.15 s. With current
        // id 120 and end id 100 that is 20 × 0.15 = 3.
        val eta: Int = (((triggerLogBounds.currentReadLoggerId.get() - triggerLogBounds.endReadLoggerId)
                * readTimeForOneLoggerEntrySeconds)).toInt()

        // Count from the locally saved partial entry if there is one, otherwise from the start of the read
        val readProgressCount = if (triggerLogBounds.mostRecentPartialToolDataIndex != null) {
            triggerLogBounds.mostRecentPartialToolDataIndex!! - triggerLogBounds.currentReadLoggerId.get()
        } else {
            triggerLogBounds.startReadLoggerId - triggerLogBounds.currentReadLoggerId.get()
        }
        val readTotalCount = if (triggerLogBounds.mostRecentPartialToolDataIndex != null) {
            triggerLogBounds.mostRecentPartialToolDataIndex!! - triggerLogBounds.endReadLoggerId
        } else {
            triggerLogBounds.startReadLoggerId - triggerLogBounds.endReadLoggerId
        }

        // Progress is clamped to [0, readTotalCount], so a current id above the count origin shows
        // 0%. With start 200, end 100 and current 150 this is 50 / 100 = 50%. With a partial index
        // of 180 it is 30 / 80 = 37.5%.
        val percentComplete = FingerprintAvailability.clamp(
            readProgressCount, 0, readTotalCount
        ) / readTotalCount.toFloat() * 100
        // The dialog is shown only when the estimated total exceeds 20 s, which means more than
        // 133 entries (134 × 0.15 = 20.1 s).
        val showProgressDialog = readTotalCount * readTimeForOneLoggerEntrySeconds > 20f

        return ReadRP251UsageDataBleOperationResult(
            readTotalCount,
            percentComplete,
            isComplete,
            eta,
            showProgressDialog
        )
    }

    /**
     * Sets startReadLoggerId, the higher id that is read first, and endReadLoggerId, the lower id
     * where reading stops. Both -1 means nothing to read. The defaults run from the newest id down
     * to the oldest, and they stay that way when no branch below overrides them.
     */
    private fun calculateTriggerLogIdReadBounds(
        triggerLogBounds: Rp251TriggerLogBounds, tool: RegisteredBLEGenericTool,
    ): BleObservable<Rp251TriggerLogBounds> {

        var firstTriggerLogIdToRead: Int = triggerLogBounds.newestTriggerLogId
        var lastTriggerLogIdToRead: Int = triggerLogBounds.oldestTriggerLogId

        // The cast throws if the helper returns another DTO type.
        val genericToolRP251: LastSeenRP251ToolDto = GenericToolHelper
            .getLastSeenDto(tool) as LastSeenRP251ToolDto

        // Find the ToolData that WE have saved for this RP251 tool (if any at all)
        val myLatestToolData: ToolData? = toolDataManager.findLatestByTool(tool)

        if (myLatestToolData != null) {

            // generatedId has the form "<date>_<entry id>". This is set only for an unvalidated
            // row, so progress counts from it. It throws if generatedId is null or
            // has no "_".
            if (!myLatestToolData.validated) {
                triggerLogBounds.mostRecentPartialToolDataIndex =
                    myLatestToolData.generatedId!!.split("_")[1].toInt()
            }

            if (myLatestToolData.validated) {

                // The newest entry on the tool is the one we already have, so there is nothing to read
                if (getLoggerEntryIdForToolData(myLatestToolData) == triggerLogBounds.newestTriggerLogId) {
                    // The -1/-1 pair is the nothing-to-read marker that execute checks.
                    return BleObservable.just(triggerLogBounds.apply {
                        this.startReadLoggerId = -1
                        this.endReadLoggerId = -1
                    })
                } else if (triggerLogBounds.oldestTriggerLogId <= getLoggerEntryIdForToolData(
                        myLatestToolData
                    )
                ) {
                    // Read from the newest entry down to the entry of the latest saved ToolData
                    firstTriggerLogIdToRead = triggerLogBounds.newestTriggerLogId;
                    lastTriggerLogIdToRead = getLoggerEntryIdForToolData(myLatestToolData);
                } else {
                    // The latest saved ToolData is older than the oldest entry on the tool, read the whole thing
                    lastTriggerLogIdToRead = triggerLogBounds.oldestTriggerLogId;
                    firstTriggerLogIdToRead = triggerLogBounds.newestTriggerLogId;
                }
            } else {
                // There is a partial ToolData set already present

                // Find the oldest ToolData row for this tool that is not validated yet
                val toolDataUnvalidated: ToolData? =
                    toolDataManager.toolDataRepository.toolDataDao.queryBuilder()
                        .orderBy("generatedId", true)
                        .where().eq("registeredBleGenericTool", tool.id)
                        .and()
                        .eq("validated", false)
                        .queryForFirst()
                // With no unvalidated row found, the bounds stay at newest to oldest.
                if (toolDataUnvalidated != null) {
                    // When the unvalidated row is at or below the oldest id on the tool, the
                    // unvalidated rows are deleted and the bounds stay at newest to oldest, so the
                    // full range is read.
                    if (getLoggerEntryIdForToolData(toolDataUnvalidated) <= triggerLogBounds.oldestTriggerLogId) {
                        // The unvalidated record is at or below the oldest entry on the tool
                        toolDataManager.deleteUnvalidatedToolData(tool)
                    } else {
                        val latestTrackedCycleStartedDate =
                            genericToolRP251.latestCycleStartedDate?.let {
                                DateTime(it)
                            }
                        val latestTrackedCycleEndedDate = genericToolRP251.latestCycleEndedDate?.let {
                            DateTime(it)
                        }
                        // A cycle counts as ended when it started on or before its end date. If
                        // either date is missing, the else branch reads down to the oldest id.
                        val mostRecentToolDataTimestamp =
                            latestTrackedCycleStartedDate

                        // The latest tracked cycle has ended
                        if (mostRecentToolDataTimestamp != null &&
                            latestTrackedCycleEndedDate != null &&
                            (mostRecentToolDataTimestamp.isBefore(latestTrackedCycleEndedDate) ||
                                    mostRecentToolDataTimestamp.isEqual(latestTrackedCycleEndedDate))
                        ) {
                            // In this branch a null latestCycleBleEntryId reads down to 0.
                            if (genericToolRP251.latestCycleBleEntryId != null &&
                                genericToolRP251.latestCycleBleEntryId!! < triggerLogBounds.oldestTriggerLogId
                            ) {
                                // If the tool has an edge ID lower than the oldest entry on it, read the entire batch
                                lastTriggerLogIdToRead = triggerLogBounds.oldestTriggerLogId
                            } else {
                                // Otherwise read down to the latest cycle's entry id
                                lastTriggerLogIdToRead =
                                    if (genericToolRP251.latestCycleBleEntryId != null) {
                                        genericToolRP251.latestCycleBleEntryId!!
                                    } else {
                                        0
                                    }
                            }
                            // Start reading from the oldest unvalidated record
                            firstTriggerLogIdToRead = getLoggerEntryIdForToolData(toolDataUnvalidated)

                        } else {
                            lastTriggerLogIdToRead = triggerLogBounds.oldestTriggerLogId
                            // Reading resumes at the unvalidated row's entry instead of at the
                            // newest id.
                            firstTriggerLogIdToRead = getLoggerEntryIdForToolData(toolDataUnvalidated)
                        }
                    }
                }
            }
        } else {
            // We have no record of this RP251 in any capacity
            if (genericToolRP251.latestCycleBleEntryId != null &&
                genericToolRP251.latestCycleBleEntryId!! < triggerLogBounds.oldestTriggerLogId
            ) {
                // The latest edge ID is below the oldest entry on the tool, read the whole thing
                firstTriggerLogIdToRead = triggerLogBounds.newestTriggerLogId;
                lastTriggerLogIdToRead = triggerLogBounds.oldestTriggerLogId;
            } else {
                firstTriggerLogIdToRead = triggerLogBounds.newestTriggerLogId;
                // Read down to latestCycleBleEntryId if it is above 0, otherwise to the oldest entry
                lastTriggerLogIdToRead = if (genericToolRP251.latestCycleBleEntryId != null) {
                    // A cycle entry id of zero or below is treated like a missing one, and reading
                    // goes down to the oldest id.
                    if (genericToolRP251.latestCycleBleEntryId!! > 0) {
                        genericToolRP251.latestCycleBleEntryId!!
                    } else {
                        triggerLogBounds.oldestTriggerLogId
                    }
                } else {
                    triggerLogBounds.oldestTriggerLogId
                }
            }
        }

        triggerLogBounds.startReadLoggerId = firstTriggerLogIdToRead
        triggerLogBounds.endReadLoggerId = lastTriggerLogIdToRead
        return BleObservable.just(triggerLogBounds)
    }

    // Total entries is returned from the logger header's entry count
    private fun getLoggerEntriesTotalCount(
        bleManager: BleConnection
    ): BleObservable<Int> {
        // The empty CacheLimits selects the logger header. Entry 0 below is not an entry id here.
        val cacheLimitsRequest = CacheLimits.newBuilder().build() as CacheLimits

        // DeviceMessage - logger header
        val deviceMessage = DeviceMessage.newBuilder()
            .setLoggerHeader(cacheLimitsRequest)
            .build() as DeviceMessage

        // MemoryRequest - READ
        val memoryRequest: MemoryRequest = MemoryRequest.newBuilder()
            .setEntry(0)
            .setCommand(MemoryCommand.MC_READ)
            .setValue(deviceMessage)
            .build() as MemoryRequest

        // AccessRequest
        val accessRequest: AccessRequest = AccessRequest.newBuilder()
            .setMemoryAccess(memoryRequest)
            .build() as AccessRequest

        // Write the request, then take the response from the subscribed characteristic
        return bleManager.writeCharacteristic(
            VendorUuidsB.vendorUuidA101,
            VendorUuidsB.vendorUuidA100,
            accessRequest.toByteArray()
        ).concatWith(
            bleManager.subscribeCharacteristic(
                VendorUuidsB.vendorUuidA102,
                VendorUuidsB.vendorUuidA100
            )
        ).map {
            // Only the first response is kept, and a response that fails to parse errors the
            // stream.
            AccessResponse.parseFrom(it)
        }.map {
            it.memoryValue.loggerHeader.entryCount
        }.take(1)
    }

    private fun getLoggerEntryIdForToolData(
        toolData: ToolData
    ): Int {
        // Same "<date>_<entry id>" parsing. A non-numeric id throws NumberFormatException.
        return toolData.generatedId!!.split("_")[1].toInt()
    }

    // A response with an empty logger entry is not valid
    @VisibleForTesting
    internal fun isLoggerEntryValid(vendorResponse: ByteArray): Boolean {
        return try {
            val logEntry =
                AccessResponse.parseFrom(vendorResponse).memoryValue.loggerEntry.toByteArray()
            // An entry that parses but serialises to zero bytes is invalid. Parse failures also
            // return false instead of throwing.
            !logEntry.contentEquals(byteArrayOf())
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @VisibleForTesting
    internal fun onToolDataReadSaveToLocalDb(
        toolData: ToolData,
        registeredBLEGenericTool: RegisteredBLEGenericTool
    ) {
        // Every row read is stored as unsynchronized and unvalidated, stamped with the current UTC
        // time.
        toolData.registeredBleGenericTool = registeredBLEGenericTool
        toolData.isSynchronized = false
        toolData.validated = false
        toolData.clientTimestamp = DateTime.now().toDateTime(DateTimeZone.UTC)
        // The year comes from the date part of generatedId. An unparsable date throws, and execute
        // turns that into an error result.
        val entryValidationsYear = DateTime.parse(toolData.generatedId!!.split("_")[0]).year

        // Entries dated before 2024 are not saved, but they are still emitted and still move
        // progress.
        if (entryValidationsYear >= 2024) {
            toolDataManager.save(toolData)
        }
    }

    /**
     * Read the logger entries
     */
    private fun readLoggerEntries(
        triggerLogBounds: Rp251TriggerLogBounds,
        bleManager: BleConnection
    ): BleObservable<ToolData> {
        // The logger header is requested before the first entry is read by its id.
        return getLoggerEntriesTotalCount(bleManager).concatMap { totalEntryCount ->
            // Read newest trigger log entry
            readLoggerEntryById(triggerLogBounds.startReadLoggerId, bleManager)
        }.concatMap { firstItem ->

            triggerLogBounds.currentReadLoggerId.set(
                firstItem.generatedId!!.split("_")[1].toInt()
            )

            // Keep reading the following entries until the end id is reached
            bleManager.subscribeCharacteristic(
                VendorUuidsB.vendorUuidA102,
                VendorUuidsB.vendorUuidA100
            ).concatMap { vendorResponse ->
                if (isLoggerEntryValid(vendorResponse)) {
                    val logEntry = AccessResponse.parseFrom(vendorResponse).memoryValue.loggerEntry
                    val toolData = ShapeFactory.toToolData(logEntry)
                    BleObservable.just(toolData)
                } else {
                    f1_2.q("Invalid Logger Entry Data!")
                }
            }.map {
                // Update the current read logger ID
                triggerLogBounds.currentReadLoggerId.set(
                    it.generatedId!!.split("_")[1].toInt()
                )
                // Each entry moves currentReadLoggerId to its own id. That value drives both
                // progress and the stop check below, which ends reading once the id is at or below
                // endReadLoggerId.
                it
            }.repeatUntil {
                // Stop once the end id has been reached
                triggerLogBounds.currentReadLoggerId.get() <= triggerLogBounds.endReadLoggerId
            }.startWith(BleObservable.just(firstItem))
        }
    }

    /**
     * Read Logger Entry By Id
     */
    private fun readLoggerEntryById(
        loggerEntryId: Int,
        bleManager: BleConnection
    ): BleObservable<ToolData> {
        // DeviceMessage
        val deviceMessage = DeviceMessage.newBuilder()
            .setLoggerEntry(MotorReport.newBuilder().build() as MotorReport)
            .build() as DeviceMessage

        // MemoryRequest - Read by ID
        val memoryRequest: MemoryRequest = MemoryRequest.newBuilder()
            .setEntry(loggerEntryId)
            .setCommand(MemoryCommand.MC_READ_BY_ID)
            .setValue(deviceMessage)
            .build() as MemoryRequest

        // AccessRequest
        val accessRequest: AccessRequest = AccessRequest.newBuilder()
            .setMemoryAccess(memoryRequest)
            .build() as AccessRequest

        // Write the request, then take the response from the subscribed characteristic
        return bleManager.writeCharacteristic(
            VendorUuidsB.vendorUuidA101,
            VendorUuidsB.vendorUuidA100,
            accessRequest.toByteArray()
        ).concatWith(
            bleManager.subscribeCharacteristic(
                VendorUuidsB.vendorUuidA102,
                VendorUuidsB.vendorUuidA100
            )
        ).concatMap {
            if (isLoggerEntryValid(it)) {
                AccessResponse.parseFrom(it).let {
                    val logEntry = it.memoryValue.loggerEntry
                    val triggerLog = ShapeFactory.toToolData(logEntry)
                    BleObservable.just(triggerLog)
                }
            } else {
                f1_2.q("Invalid Logger Entry Data!")
            }
        }.take(1)
    }

    /**
     * Read Logger Search
     */
    private fun readLoggerSearch(
        loggerSearchCommand: MemoryCommand,
        bleManager: BleConnection
    ): BleObservable<Int> {
        // DeviceMessage
        val deviceMessage = DeviceMessage.newBuilder()
            .setLoggerSearch(CommandRequest2.newBuilder().build() as CommandRequest2)
            .build() as DeviceMessage

        // MemoryRequest
        val memoryRequest: MemoryRequest = MemoryRequest.newBuilder()
            .setEntry(0)
            .setCommand(loggerSearchCommand)
            .setValue(deviceMessage)
            .build() as MemoryRequest

        // AccessRequest
        val accessRequest: AccessRequest = AccessRequest.newBuilder()
            .setMemoryAccess(memoryRequest)
            .build() as AccessRequest

        // Write the request, then take the response from the subscribed characteristic
        return bleManager.writeCharacteristic(
            VendorUuidsB.vendorUuidA101,
            VendorUuidsB.vendorUuidA100,
            accessRequest.toByteArray()
        ).concatWith(
            bleManager.subscribeCharacteristic(
                VendorUuidsB.vendorUuidA102,
                VendorUuidsB.vendorUuidA100
            )
        ).map {
            AccessResponse.parseFrom(it)
        }.map {
            // Only the first response is kept. It carries the id found by the search command.
            it.memoryValue.loggerSearch.id
        }.take(1)
    }

    /**
     * Read newest trigger log ID
     */
    private fun readNewestTriggerLogId(bleManager: BleConnection): BleObservable<Int> {
        // Wait 2 seconds before searching for the newest entry
        return BleObservable.timer(2, TimeUnit.SECONDS)
            .concatMap {
                // The whole operation waits 2 s before its first request.
                readLoggerSearch(MemoryCommand.MC_SEARCH_NEWEST, bleManager)
            }
    }

    /**
     * Read oldest trigger log ID
     */
    private fun readOldestTriggerLogId(bleManager: BleConnection): BleObservable<Int> {
        // The oldest bound is the oldest untagged entry, not simply the oldest stored one.
        return readLoggerSearch(MemoryCommand.MC_SEARCH_UNTAGGED_OLDEST, bleManager)
    }

    /**
     * Runs in order: newest id, oldest id, read bounds, then entry reads, all sharing one bounds
     * object. It emits a progress result after each saved entry, and any error in the chain
     * becomes a result that wraps the throwable.
     */
    override fun execute(bleDeviceConnectionManager: BleConnection): BleObservable<ReadRP251UsageDataBleOperationResult> {
        // Fresh trigger log bounds for this read
        val rp251TriggerLogBounds = Rp251TriggerLogBounds()

        return readNewestTriggerLogId(bleDeviceConnectionManager)
            .concatMap {
                rp251TriggerLogBounds.newestTriggerLogId = it
                readOldestTriggerLogId(bleDeviceConnectionManager)
            }.concatMap {
                rp251TriggerLogBounds.oldestTriggerLogId = it
                // Figure out what we need to read based on known newest/oldest, and what has already been read
                calculateTriggerLogIdReadBounds(
                    rp251TriggerLogBounds,
                    registeredBLEGenericTool
                )
            }.concatMap {
                // 1. Is there anything to read?
                if (it.startReadLoggerId == -1 && it.endReadLoggerId == -1 ||
                    it.startReadLoggerId < it.endReadLoggerId ||
                    it.startReadLoggerId == it.endReadLoggerId
                ) {
                    // start <= end, which includes the -1/-1 marker and equal ids, ends the
                    // operation with a single completed result.
                    BleObservable.just(ReadRP251UsageDataBleOperationResult(true))
                } else {
                    // 2. Read that batch of loggers
                    readLoggerEntries(it, bleDeviceConnectionManager)
                        .concatMap { toolData ->
                            onToolDataReadSaveToLocalDb(toolData, registeredBLEGenericTool)
                            BleObservable.just(toolData)
                        }.concatMap {
                            Log.d(
                                tag,
                                "Read Completed for entry: ${it.generatedId}"
                            )
                            // Progress is read from the shared bounds that readLoggerEntries
                            // updates.
                            BleObservable.just(calculateProgressAndReturnResult(rp251TriggerLogBounds))
                        }
                }
            }.onErrorReturn { ReadRP251UsageDataBleOperationResult(it) }
    }
}
