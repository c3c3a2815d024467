/*
 * Reads recorded drain cleaner runs from a connected tool over BLE and stores the new ones
 * locally. execute writes a start command for the run list, then subscribes to run list pages
 * until a short page arrives. It parses those pages into 32-byte run records and drops runs
 * already stored for this tool. For each remaining run it writes a start-details command, collects
 * that run's point pages and parses them into points. Runs that are read-complete and unsaved are
 * saved as ToolData, and any error in the chain becomes an error result.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.ToolDataManager
import com.welsafen.softwaresolutions.link.model.DrainCleanerRun
import com.welsafen.softwaresolutions.link.model.DrainCleanerRunPoint
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import io.reactivex.rxjava3.core.Observable
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Runs as a BleOperation; mRunType defaults to runType and is the last byte of both start
 * commands, for example USER_RECORDED_RUN_TYPE 0 or AUTO_RECORDED_RUN_TYPE 1.
 */
class ReadDrainCleanerRunDataBleOperation(
    runType: Int,
    id: Long,
    description: String,
    bleOperationPriority: BleOperationPriority,
    retries: Int = 10,
    private val toolDataManager: ToolDataManager,
    private val registeredBLEGenericTool: RegisteredBLEGenericTool,
    private val mRunType: Int = runType,
) : BleOperation(id, description, bleOperationPriority, retries, false) {

    companion object {
        /** The run read's no-op step (BleOperationTask kind 2). */
        @JvmStatic
        fun doNothing() {
        }

        const val TAG = "ReadDrainCleanerRunDataBleOperation"
        /**
         * Run type values, written as the final byte of the list and details start commands.
         */
        val USER_RECORDED_RUN_TYPE = 0
        val AUTO_RECORDED_RUN_TYPE = 1
        /**
         * A full run list or run details page is 260 bytes: a 4-byte header of two shorts (page
         * number, cursor) followed by 256 bytes of records. That is 8 run records of 32 bytes, or
         * 32 points of 8 bytes.
         */
        val RUN_LIST_DATA_LENGTH = 260
        val RUN_DETAILS_DATA_LENGTH = 260
        val RUN_DATA_LENGTH = 32
        val RUN_DATA_DETAILS_LENGTH = 8

        /** The run details read stops at a short packet (DataCheckBooleanSupplier kind 1). */
        @JvmStatic
        fun isRunDetailsIncomplete(drainCleanerRun: DrainCleanerRun): Boolean =
            drainCleanerRun.drainCleanerRunPointsRawDataList.size % RUN_DETAILS_DATA_LENGTH != 0

        /** The run list read stops at a short packet (DataCheckBooleanSupplier's other kinds). */
        @JvmStatic
        fun isRunListIncomplete(byteArrayOutputStream: ByteArrayOutputStream): Boolean =
            byteArrayOutputStream.size() % RUN_LIST_DATA_LENGTH != 0

        /**
         * Parses one 32-byte little-endian run record: id (uint32), start and stop (int32 seconds
         * added to 2000-01-01 UTC), duration (uint32), max torque (uint16), max current (uint8),
         * two limit bytes (uint8) and options (uint16). These are 23 bytes; the last 9 bytes are
         * not read.
         */
        fun extractDrainCleanerRun(bleDrainCleanerRunByteArray: ByteArray): DrainCleanerRun {
            val buffer = ByteBuffer.wrap(bleDrainCleanerRunByteArray)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // Widening through UInt keeps ids above 2^31 positive, e.g. bytes FF FF FF FF give
            // 4294967295 rather than -1.
            val generatedId = buffer.int.toUInt().toLong()
            val absoluteStartTimestampValue = buffer.int
            val absoluteStopTimestampValue = buffer.int
            // The seconds are signed, so a value of 3600 gives the string 2000-01-01T01:00:00.000Z
            // and a negative value gives a time before 2000.
            val absoluteStartTimestamp =
                DateTime(2000, 1, 1, 0, 0, DateTimeZone.UTC).plusSeconds(absoluteStartTimestampValue)
            val absoluteStopTimestamp =
                DateTime(2000, 1, 1, 0, 0, DateTimeZone.UTC).plusSeconds(absoluteStopTimestampValue)
            val durationSeconds = buffer.int.toUInt().toLong()
            val maxTorqueMonitored = buffer.short
            val maxCurrentMonitored = buffer.get()
            val parametersLimitsExceeded1 = buffer.get()
            val parametersLimitsExceeded2 = buffer.get()
            val runOptions = buffer.short
            return DrainCleanerRun(
                generatedId,
                absoluteStartTimestamp.toString(),
                absoluteStopTimestamp.toString(),
                durationSeconds,
                maxTorqueMonitored.toUShort().toInt(),
                maxCurrentMonitored.toUByte().toInt(),
                parametersLimitsExceeded1.toUByte().toInt(),
                parametersLimitsExceeded2.toUByte().toInt(),
                runOptions.toUShort().toInt()
            )
        }

        @SuppressLint("LongLogTag")
        fun convertByteArrayToListOfBleDrainCleanerRun(value: ByteArray): MutableList<DrainCleanerRun> {
            val output = mutableListOf<DrainCleanerRun>()
            val tempBuffer = ByteBuffer.wrap(value)
            tempBuffer.order(ByteOrder.LITTLE_ENDIAN)
            while (tempBuffer.remaining() > 0) {
                val chunkBytes = ByteArray(
                    min(
                        RUN_LIST_DATA_LENGTH,
                        tempBuffer.remaining()
                    )
                )
                // The length equals chunkBytes.size because nothing is read between allocating and
                // filling the chunk.
                tempBuffer.get(chunkBytes, 0, min(RUN_LIST_DATA_LENGTH, tempBuffer.remaining()))
                val runsListByteBuffer = ByteBuffer.wrap(chunkBytes)
                runsListByteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                val pageNumber = runsListByteBuffer.short
                val cursor = runsListByteBuffer.short
                while (runsListByteBuffer.remaining() >= RUN_DATA_LENGTH) {
                    val bleDrainCleanerRun = ByteArray(RUN_DATA_LENGTH)
                    runsListByteBuffer.get(bleDrainCleanerRun, 0, RUN_DATA_LENGTH)
                    var notEmptyByteSum = 0
                    // A record counts as empty only when all 32 bytes are 0xFF; a single other
                    // byte keeps it.
                    for (i in 0 until RUN_DATA_LENGTH) {
                        if (bleDrainCleanerRun[i] != (-1).toByte()) {
                            notEmptyByteSum++
                        }
                    }
                    // A record filled with 0xFF bytes is an empty slot
                    if (notEmptyByteSum == 0) {
                        continue
                    }
                    output.add(extractDrainCleanerRun(bleDrainCleanerRun))
                }
            }

            return output
        }

        /**
         * Uses the same paging as the run list, but with 8-byte point records: three uint16
         * values, a flags byte and a final uint8. A full page gives 32 points; a 20-byte page
         * gives 2 (4 + 16).
         */
        fun convertByteArrayToListOfBleDrainCleanerRunPoint(value: ByteArray): MutableList<DrainCleanerRunPoint> {
            val output = mutableListOf<DrainCleanerRunPoint>()
            val tempBuffer = ByteBuffer.wrap(value)
            tempBuffer.order(ByteOrder.LITTLE_ENDIAN)
            while (tempBuffer.remaining() > 0) {
                val chunkBytes = ByteArray(
                    min(
                        RUN_DETAILS_DATA_LENGTH,
                        tempBuffer.remaining()
                    )
                )
                tempBuffer.get(chunkBytes, 0, min(RUN_DETAILS_DATA_LENGTH, tempBuffer.remaining()))
                val runsListByteBuffer = ByteBuffer.wrap(chunkBytes)
                runsListByteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                val pageNumber = runsListByteBuffer.short
                val cursor = runsListByteBuffer.short
                while (runsListByteBuffer.remaining() >= RUN_DATA_DETAILS_LENGTH) {
                    val bleDrainCleanerRun = ByteArray(RUN_DATA_DETAILS_LENGTH)
                    runsListByteBuffer.get(bleDrainCleanerRun, 0, RUN_DATA_DETAILS_LENGTH)
                    val innerByteBuffer = ByteBuffer.wrap(bleDrainCleanerRun)
                    innerByteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val firstValue = innerByteBuffer.short
                    val secondValue = innerByteBuffer.short
                    val thirdValue = innerByteBuffer.short
                    // One byte holds the three bit fields
                    val flags = innerByteBuffer.get()
                    // The first bit field is compared with 1 to become a boolean, the other two
                    // pass through as ints, and the last byte is widened to 0..255.
                    output.add(
                        DrainCleanerRunPoint(
                            firstValue.toUShort().toInt(),
                            secondValue.toUShort().toInt(),
                            thirdValue.toUShort().toInt(),
                            LinkUtils.extractBits(
                                flags,
                                1,
                                1
                            ) == 1,
                            LinkUtils.extractBits(
                                flags,
                                1,
                                2
                            ),
                            LinkUtils.extractBits(
                                flags,
                                1,
                                3
                            ),
                            innerByteBuffer.get().toUByte().toInt()
                        )
                    )
                }
            }

            return output
        }
    }

    /**
     * Reads a fixed status characteristic and maps it to true only when its first byte is 1; any
     * other first byte gives false. It errors if nothing arrives within 5 seconds.
     */
    private fun readRecordingStatus(bleDeviceConnectionManager: BleConnection): Observable<Boolean> {
        return bleDeviceConnectionManager.subscribeCharacteristic(
            "d0ec010d-dba1-4933-863f-cca848aa6243",
            "d0ec0100-dba1-4933-863f-cca848aa6243"
        )
            .map {
                val buffer = ByteBuffer.wrap(it)
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                buffer.get() == 1.toByte()
            }
            .timeout(5, TimeUnit.SECONDS)
    }

    /**
     * Chooses between two ID sets depending on whether GenericToolType reports a flex shaft drain
     * cleaner model. The four characteristic getters below make the same choice, so each service
     * and characteristic always come from the same set.
     */
    private fun getDrainCleanerService(): String {
        return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(
                registeredBLEGenericTool.connectedToolModel
            )
        ) "91ae0100-2ba0-4165-be19-32408fa44859" else "d0ec0100-dba1-4933-863f-cca848aa6243"
    }

    private fun getWriteStartRunListReadCommandCharacteristic(): String {
        return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(
                registeredBLEGenericTool.connectedToolModel
            )
        ) "91ae0106-2ba0-4165-be19-32408fa44859" else "d0ec0109-dba1-4933-863f-cca848aa6243"
    }

    private fun getReadRunListDataCommandCharacteristic(): String {
        return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(
                registeredBLEGenericTool.connectedToolModel
            )
        ) "91ae0107-2ba0-4165-be19-32408fa44859" else "d0ec010a-dba1-4933-863f-cca848aa6243"
    }

    private fun getStartRunDetailsReadCommandCharacteristic(): String {
        return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(
                registeredBLEGenericTool.connectedToolModel
            )
        ) "91ae0108-2ba0-4165-be19-32408fa44859" else "d0ec010b-dba1-4933-863f-cca848aa6243"
    }

    private fun getReadRunDetailsReadCommandCharacteristic(): String {
        return if (registeredBLEGenericTool != null && GenericToolType.isFlexShaftDrainCleanerTool(
                registeredBLEGenericTool.connectedToolModel
            )
        ) "91ae0109-2ba0-4165-be19-32408fa44859" else "d0ec010c-dba1-4933-863f-cca848aa6243"
    }

    /**
     * Builds a 3-byte command: little-endian short 1, then the run type byte. For auto runs this
     * is 01 00 01.
     */
    private fun writeStartRunListReadCommand(bleDeviceConnectionManager: BleConnection): Observable<ByteArray> {
        val command = ByteBuffer.allocate(3)
        command.order(ByteOrder.LITTLE_ENDIAN)
        command.putShort(1)
        command.put(mRunType.toByte())
        return bleDeviceConnectionManager.writeCharacteristic(
            getWriteStartRunListReadCommandCharacteristic(),
            getDrainCleanerService(),
            command.array()
        ).timeout(5, TimeUnit.SECONDS)
    }

    /**
     * Builds a 5-byte command: the run index as a little-endian int, then the type byte. Index 3
     * for user runs gives 03 00 00 00 00.
     */
    private fun writeStartRunDetailsReadCommand(
        runIndex: Int,
        bleDeviceConnectionManager: BleConnection
    ): Observable<ByteArray> {
        val command = ByteBuffer.allocate(5)
        command.order(ByteOrder.LITTLE_ENDIAN)
        command.putInt(runIndex)
        command.put(mRunType.toByte())
        return bleDeviceConnectionManager.writeCharacteristic(
            getStartRunDetailsReadCommandCharacteristic(),
            getDrainCleanerService(),
            command.array()
        ).timeout(5, TimeUnit.SECONDS)
    }

    /**
     * Resubscribes to the run list characteristic until the total bytes gathered is not a multiple
     * of 260, appending every emission to one stream. The whole stream is emitted once as a single
     * array. After 260 or 520 bytes it keeps reading; at 620 it stops. The stream is created per
     * call, so data from an earlier execute is never mixed in.
     */
    private fun readRunListData(bleDeviceConnectionManager: BleConnection): Observable<ByteArray> {
        val byteArrayOutputStream = ByteArrayOutputStream()
        return bleDeviceConnectionManager.subscribeCharacteristic(
            getReadRunListDataCommandCharacteristic(),
            getDrainCleanerService()
        )
            .timeout(5, TimeUnit.SECONDS)
            // Stops once a read returns less than a full page
            .repeatUntil { byteArrayOutputStream.size() % RUN_LIST_DATA_LENGTH != 0 }
            .collectInto(byteArrayOutputStream) { stream, data ->
                stream.write(
                    data
                )
            }
            .map {
                it.toByteArray()
            }
            .toObservable()
    }

    /**
     * Uses the same short-page rule for one run's points. Raw bytes are appended to that run's own
     * drainCleanerRunPointsRawDataList, and the same run object is emitted after every received
     * array.
     */
    private fun readRunDetailsData(
        drainCleanerRun: DrainCleanerRun,
        bleDeviceConnectionManager: BleConnection
    ): Observable<DrainCleanerRun> {
        return bleDeviceConnectionManager.subscribeCharacteristic(
            getReadRunDetailsReadCommandCharacteristic(),
            getDrainCleanerService()
        )
            .timeout(5, TimeUnit.SECONDS)
            .repeatUntil {
                drainCleanerRun.drainCleanerRunPointsRawDataList
                    .size % RUN_DETAILS_DATA_LENGTH != 0
            }
            .map { drainCleanerRun.drainCleanerRunPointsRawDataList.addAll(it.toList()) }
            .map { drainCleanerRun }
    }

    /**
     * Keeps only runs that have no ToolData under composedUniqueIdentifier for this tool, so
     * stored runs are not fetched again. An empty input gives an empty list.
     */
    private fun filterNotSyncedDrainCleanerRuns(drainCleanerRunList: MutableList<DrainCleanerRun>): MutableList<DrainCleanerRun> {
        return drainCleanerRunList.filter {
            toolDataManager.findByGeneratedId(
                registeredBLEGenericTool,
                it.composedUniqueIdentifier
            ) == null
        }.toMutableList()
    }

    /**
     * Concat subscribes to the details characteristic only after the start-details write
     * completes, so the tool receives the run index and type before its points are read.
     */
    private fun readRunDetails(
        drainCleanerRun: DrainCleanerRun,
        bleDeviceConnectionManager: BleConnection
    ): Observable<DrainCleanerRun> {
        return Observable.concat(
            writeStartRunDetailsReadCommand(drainCleanerRun.index.toInt(), bleDeviceConnectionManager)
                .timeout(5, TimeUnit.SECONDS),
            readRunDetailsData(drainCleanerRun, bleDeviceConnectionManager)
        )
            .map {
                if (it is DrainCleanerRun) {
                    val drainCleanerRunFromReadData = it as DrainCleanerRun
                    // Points are parsed and appended only when isReadCompleted reports the run
                    // done; parsing covers the whole raw buffer gathered so far.
                    if (drainCleanerRunFromReadData.isReadCompleted) {
                        val byteArrayObject =
                            drainCleanerRunFromReadData.drainCleanerRunPointsRawDataList
                                .toByteArray()
                        val drainCleanerRunPoints: List<DrainCleanerRunPoint> =
                            convertByteArrayToListOfBleDrainCleanerRunPoint(
                                byteArrayObject
                            )
                        drainCleanerRunFromReadData.drainCleanerRunPointList
                            .addAll(drainCleanerRunPoints)
                    }
                }
                it as DrainCleanerRun
            }
    }

    /**
     * For each run that is read-complete and not yet saved, saves an unvalidated ToolData with
     * version 1, keyed by composedUniqueIdentifier and stamped with UTC now. The JSON document is
     * set only for drain cleaner models. isSaved is set after saving because execute calls this
     * once per details emission with the same list, and the flag stops duplicate saves.
     */
    private fun saveInLocalDatabase(drainCleanerRunList: MutableList<DrainCleanerRun>): MutableList<DrainCleanerRun> {
        drainCleanerRunList.forEach {
            if (it.isReadCompleted && !it.isSaved) {
                val toolData = ToolData().apply {
                    this.validated = false
                    this.registeredBleGenericTool = registeredBLEGenericTool
                    if (this.registeredBleGenericTool != null && GenericToolType.isDrainCleanerTool(
                            this.registeredBleGenericTool!!.connectedToolModel
                        )
                    ) {
                        this.document = Gson().toJson(it)
                    }
                    this.documentVersion = 1
                    this.generatedId = it.composedUniqueIdentifier
                    this.clientTimestamp = DateTime.now().toDateTime(DateTimeZone.UTC)
                }
                toolDataManager.save(toolData)
                it.isSaved = true
            }
        }
        return drainCleanerRunList
    }

    override fun execute(bleDeviceConnectionManager: BleConnection): Observable<ReadDrainCleanerRunDataBleOperationResult> {
        // Without the start-list characteristic, returns a single error result and sends no BLE
        // command.
        if (bleDeviceConnectionManager.hasCharacteristic(getWriteStartRunListReadCommandCharacteristic())) {
            return Observable.concat(
                writeStartRunListReadCommand(bleDeviceConnectionManager),
                readRunListData(bleDeviceConnectionManager)
            )
                .map {
                    convertByteArrayToListOfBleDrainCleanerRun(it)
                }
                .map {
                    filterNotSyncedDrainCleanerRuns(it)
                }
                .concatMap {
                    // An empty list still flows on as one emission, so a result is produced even
                    // when nothing new exists.
                    if (it.isEmpty()) {
                        Observable.just(mutableListOf<DrainCleanerRun>())
                    } else {
                        // concatMap reads runs one after another, so each run's write and read
                        // finish before the next run starts. Every details emission is mapped back
                        // to the whole shared list, so saving and result building run once per
                        // emission.
                        Observable.fromIterable(it)
                            .concatMap { drainCleanerRun ->
                                readRunDetails(drainCleanerRun, bleDeviceConnectionManager)
                            }
                            .map { _ ->
                                it
                            }
                    }
                }
                .map {
                    saveInLocalDatabase(it)
                }
                .map {
                    // Progress is recalculated on each emitted list, so later results reflect more
                    // completed runs.
                    ReadDrainCleanerRunDataBleOperationResult(it).apply {
                        this.calculateTotalProgress()
                    }
                }
                .onErrorReturn {
                    ReadDrainCleanerRunDataBleOperationResult(it)
                }
                .doFinally { }
        } else {
            return Observable.just(
                ReadDrainCleanerRunDataBleOperationResult(
                    Throwable(
                        "DrainCleaner Run data characteristics not available"
                    )
                )
            )
        }
    }

}
