/*
 * Reads event-code data from a connected tool through four overridden methods, each going through
 * the injected toolRepository. One queues a high-priority BLE read of active event codes, and its
 * result is cast and unpacked into a list before reaching a ListTransformer. Two more read the
 * event-code history or a characteristic at two fixed UUID strings and pass the outcome to a
 * ListTransformer. The last turns the history into a Completable built with the serial number,
 * Bluetooth id and two code strings.
 */
package com.welsafen.softwaresolutions.link.managers

import androidx.compose.material3.l_2
import com.welsafen.softwaresolutions.link.dal.remote.ApiManagerPair
import androidx.constraintlayout.motion.widget.h0_2 as RelatedAppActions
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ReadActiveEventCodesBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadActiveEventCodesBleOperationResult
import h6.a_2
import h6.n_2
import app.link.repository.ToolboxRepository as DatabaseContext

/**
 * Only toolRepository is kept as a field; the other three constructor values go straight to the
 * base class.
 */
class ActiveEventCodesRepository(
    databaseContext: DatabaseContext,
    apiManagerPair: ApiManagerPair,
    accountManager: AccountManager,
    private val toolRepository: BleToolOperationsManager
) : l_2(databaseContext, apiManagerPair, accountManager) {
    override fun b(): n_2<*> {
        // The operation is created with the current time in milliseconds, its own name and HIGH
        // priority.
        val bleOperation = ReadActiveEventCodesBleOperation(
            System.currentTimeMillis(),
            "ReadActiveEventCodesBleOperation",
            BleOperationPriority.HIGH
        )
        // executeOperation is given the expected result class; the two BleResultMapper steps then
        // run in order, cast before list, and ListTransformer with kind 2 gets the list.
        return toolRepository.queueManager.executeOperation(bleOperation, ReadActiveEventCodesBleOperationResult::class)
            .map(BleResultMapper.activeEventCodesCast)
            .map(BleResultMapper.activeEventCodesList)
            .map(ListTransformer(this, 2))
    }

    override fun c(): n_2<*> {
        // Each method hands ListTransformer a different kind value: 0 here, 1 for the
        // characteristic read and 2 for the active codes.
        return toolRepository.readEventCodesHistory()
            .map(ListTransformer(this, 0))
    }


    override fun d(serialNumber: String, bluetoothId: String, eventHistory: String, activeCodes: String): io.reactivex.rxjava3.core.Completable {
        // flatMapCompletable gives each history value to RelatedAppActions along with this
        // repository and all four string arguments, so the result completes or fails only after
        // that work.
        return toolRepository.readEventCodesHistory().flatMapCompletable(
            RelatedAppActions(
                this,
                serialNumber,
                bluetoothId,
                eventHistory,
                activeCodes
            )
        )
    }

    override fun g(): n_2<*> {
        return toolRepository.queueManager.bleDeviceConnectionManager.readCharacteristic(
            "56420202-a454-11eb-bcbc-0242ac130002",
            "56420200-a454-11eb-bcbc-0242ac130002"
        )
            .map(EventCodeListExtractor)
            .map(ListTransformer(this, 1))
    }

}
