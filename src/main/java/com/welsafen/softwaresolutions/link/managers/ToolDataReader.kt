/*
 * Reads data from a registered BLE tool through BleOperationManager, choosing between flex shaft
 * drain cleaner and ADM variants with GenericToolType.isFlexShaftDrainCleanerTool. One-off reads
 * queue a HIGH priority operation named from the test name and post-process the typed result with
 * BleResultMapper steps. Streaming reads enable notifications on a service and characteristic pair
 * and map each notification with MetricDisplayMapper or MotorStatisticsExtractor.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReadADMMotorStatisticsBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadADMMotorStatisticsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFlexShaftMotorStatisticsBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFlexShaftMotorStatisticsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadMetricDisplayBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadMetricDisplayBleOperationResult
import io.reactivex.rxjava3.core.Observable
import kotlin.reflect.KClass

class ToolDataReader constructor(val mBleOperationsQueueManager: BleOperationManager) : BleToolOperationsManager(mBleOperationsQueueManager) {

    fun readMetricDisplay(tool: RegisteredBLEGenericTool, testName: String): Observable<*> {
        // The operation is stamped with the current time and named by appending testName, e.g. "X"
        // gives "ReadMetricDisplayBleOperationX".
        val metricDisplayBleOperation = ReadMetricDisplayBleOperation(tool, System.currentTimeMillis(), "ReadMetricDisplayBleOperation$testName", BleOperationPriority.HIGH)
        // The typed result is cast, then each one goes through metricDisplayValue with concatMap,
        // which keeps the outputs in result order.
        return mBleOperationsQueueManager.executeOperation(metricDisplayBleOperation, ReadMetricDisplayBleOperationResult::class)
            .map(BleResultMapper.metricDisplayCast)
            .concatMap(BleResultMapper.metricDisplayValue.asStep())
    }

    fun readMotorStatistics(tool: RegisteredBLEGenericTool?, testName: String): Observable<*> {
        val bleOperation: BleOperation

        var operationResult: KClass<*>

        // The tool must be non-null here; both variants share the name
        // "ReadMotorStatisticsBleOperation" plus testName and differ only in the operation and the
        // expected result class.
        if (GenericToolType.isFlexShaftDrainCleanerTool(tool!!.connectedToolModel)) {
            bleOperation = ReadFlexShaftMotorStatisticsBleOperation(System.currentTimeMillis(), "ReadMotorStatisticsBleOperation$testName", BleOperationPriority.HIGH)
            operationResult = ReadFlexShaftMotorStatisticsBleOperationResult::class
        } else {
            bleOperation = ReadADMMotorStatisticsBleOperation(System.currentTimeMillis(), "ReadMotorStatisticsBleOperation$testName", BleOperationPriority.HIGH)
            operationResult = ReadADMMotorStatisticsBleOperationResult::class
        }

        // Each result goes through resultPassThroughOrError before reaching the caller.
        return mBleOperationsQueueManager.executeOperation(bleOperation, operationResult)
            .concatMap(BleResultMapper.resultPassThroughOrError.asStep())
    }

    fun readCharacteristicValue(registeredBLETool: RegisteredBLEGenericTool?): Observable<*> {
        val bleToolServiceUuid: String
        val readCharacteristicUuid: String

        // Flex shaft drain cleaners have their own service; any other tool, or none, uses the ADM one
        if (registeredBLETool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLETool.connectedToolModel)) {
            bleToolServiceUuid = "91ae0100-2ba0-4165-be19-32408fa44859"
            readCharacteristicUuid = "91ae0101-2ba0-4165-be19-32408fa44859"
        } else {
            bleToolServiceUuid = "d0ec0100-dba1-4933-863f-cca848aa6243"
            readCharacteristicUuid = "d0ec0103-dba1-4933-863f-cca848aa6243"
        }
        // Each notification on the chosen characteristic is mapped by MetricDisplayMapper.
        return mBleOperationsQueueManager.enableCharacteristicNotifications(readCharacteristicUuid, bleToolServiceUuid).map(MetricDisplayMapper)
    }

    fun readCharacteristicWithTool(registeredBLETool: RegisteredBLEGenericTool?): Observable<*> {
        val bleToolServiceUuid: String
        val readCharacteristicUuid: String

        // Same choice of service as readCharacteristicValue, but with the family's other
        // characteristic, so metric display and motor statistics arrive on separate notification
        // streams.
        if (registeredBLETool != null && GenericToolType.isFlexShaftDrainCleanerTool(registeredBLETool.connectedToolModel)) {
            bleToolServiceUuid = "91ae0100-2ba0-4165-be19-32408fa44859"
            readCharacteristicUuid = "91ae0102-2ba0-4165-be19-32408fa44859"
        } else {
            bleToolServiceUuid = "d0ec0100-dba1-4933-863f-cca848aa6243"
            readCharacteristicUuid = "d0ec0104-dba1-4933-863f-cca848aa6243"
        }
        // The extractor receives the tool, which may be null here, unlike in readMotorStatistics.
        return mBleOperationsQueueManager.enableCharacteristicNotifications(readCharacteristicUuid, bleToolServiceUuid).map(MotorStatisticsExtractor(registeredBLETool))
    }

}
