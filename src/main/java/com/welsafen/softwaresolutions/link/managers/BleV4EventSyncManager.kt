/*
 * Reads event lists from a BLE tool and hands them to the event sync logic inherited from l_2,
 * which also gets the repository, API pair and account manager. Each read goes through
 * mBleV4ToolCommunicationManagerBase. b queues an active-event-list operation, c reads the history
 * list, and g reads a characteristic directly. Each emitted list passes through a
 * BleEventListMapper whose kind sets the flag given to a. d turns history lists into a Completable
 * instead.
 */
package com.welsafen.softwaresolutions.link.managers

import androidx.compose.material3.l_2
import androidx.constraintlayout.motion.widget.h0_2
import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.link.dal.remote.ApiManagerPair
import com.welsafen.softwaresolutions.link.model.genericTool.ReadActiveEventListContentBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventListContentBleOperation
import h6.a_2
import h6.n_2
import app.link.repository.ToolboxRepository as DatabaseContext

class BleV4EventSyncManager(
    databaseContext: DatabaseContext,
    api: ApiManagerPair,
    accountManager: AccountManager,
    private val mBleV4ToolCommunicationManagerBase: ToolBleOperations
) : l_2(databaseContext, api, accountManager) {

    /**
     * The queued result is cast and then concat-mapped into an event list. Kind 0 then calls a
     * with true.
     */
    override fun b(): n_2<Any> = with(mBleV4ToolCommunicationManagerBase) {
                val operation = ReadEventListContentBleOperation.ReadActiveEventListContentBleOperation()
                val resultClass = ReadActiveEventListContentBleOperationResult::class
                bleOperationsQueue.executeOperation(operation, resultClass)
                    .map(BleOperationResultMapper.activeEventListCast).concatMap(
                        BleOperationResultMapper.activeEventListMapper
                    )
            }.map(BleEventListMapper(this, 0))

    /**
     * Kind 1 is the only path that calls a with false.
     */
    override fun c(): n_2<Any> = mBleV4ToolCommunicationManagerBase.readHistoryEventList().map(BleEventListMapper(this, 1))

    /**
     * Each emitted history list goes to h0_2 together with the tool number, vendor, model, serial
     * number and selector 5, and h0_2 supplies the Completable for that list.
     */
    override fun d(toolNumber: String, vendorId: String, modelId: String, serialNumber: String): io.reactivex.rxjava3.core.Completable {
        return mBleV4ToolCommunicationManagerBase.readHistoryEventList()
            .flatMapCompletable(h0_2(this, toolNumber, vendorId, modelId, serialNumber, 5))
    }

    override fun g(): n_2<Any> = with(mBleV4ToolCommunicationManagerBase) {
        // This path skips executeOperation and reads straight from the connection manager.
        // BleEventListExtractor decodes the raw value, and kind 2 then calls a with true. this@ is
        // needed because inside with, this is the communication manager.
        bleOperationsQueue.bleDeviceConnectionManager.readCharacteristic(GattServiceUuids.uuid0402, GattServiceUuids.uuid0400)
            .map(BleEventListExtractor)
            .map(BleEventListMapper(this@BleV4EventSyncManager, 2))
    }
}
