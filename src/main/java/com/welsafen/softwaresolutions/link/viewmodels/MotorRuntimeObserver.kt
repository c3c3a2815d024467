/*
 * Receives motor statistics read over BLE, stores the total motor runtime on the reminder
 * notifications view model, and updates the selected tool's last-seen record. The selected tool's
 * model decides which result class is expected: flex shaft drain cleaners give a flex shaft
 * statistics result, and every other model, including a null one, gives an ADM result. Errors are
 * only printed, and completion does nothing.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReadADMMotorStatisticsBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFlexShaftMotorStatisticsBleOperationResult
import io.reactivex.rxjava3.observers.b_2

class MotorRuntimeObserver(val presenter: ReminderNotificationsFragmentViewModel) : b_2<Any>() {
    override fun onNext(o: Any) {
        val bleOperationResult = o as BleOperationResult
        if (GenericToolType.isFlexShaftDrainCleanerTool(presenter.selectedTool?.connectedToolModel)) {
            val flexShaftMotorStatisticsBleOperationResult =
                bleOperationResult as ReadFlexShaftMotorStatisticsBleOperationResult
            presenter.updateMotorRuntime(flexShaftMotorStatisticsBleOperationResult.totalMotorRuntime)
        } else {
            // If the emitted result does not match the tool's model, this cast throws
            // ClassCastException.
            val admMotorStatisticsBleOperationResult = bleOperationResult as ReadADMMotorStatisticsBleOperationResult
            presenter.updateMotorRuntime(admMotorStatisticsBleOperationResult.totalMotorRuntime)
        }
        presenter.settingsManager.updateLastSeen(presenter.selectedTool)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
