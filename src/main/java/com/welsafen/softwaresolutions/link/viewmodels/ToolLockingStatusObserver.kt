package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.dto.LockModelDto
import com.welsafen.softwaresolutions.link.model.dto.ToolLockingConfigurationDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleLockStatus
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.validators.Exceptions.ToolLockingServiceNotSupportedException
import helpers.GenericToolHelper
import io.reactivex.rxjava3.observers.b_2

/**
 * Observer to handle the results of the tool locking getters.  If the tool does not
 * support the locking service, all of our locking saved properties are cleared.
 */
class ToolLockingStatusObserver(
    val viewModel: BaseViewModel,
    /**
     * Selects which of the results this observer handles
     */
    val stateIndex: Int) : b_2<Any>() {
    /**
     * Only the lock status observer (index 0) reacts to errors, and only to
     * ToolLockingServiceNotSupportedException. Every other error is dropped without changing
     * anything.
     */
    override fun onError(e: Throwable) {
        when (stateIndex) {
            0 -> {
                if (e is ToolLockingServiceNotSupportedException) {
                    val updatedTool = viewModel.registeredTool
                    // Throws ClassCastException if the tool's last-seen dto is not a V4 dto.
                    val updatedDto = GenericToolHelper.getLastSeenDto(updatedTool) as GenericToolV4LastSeenDto
                    // Clear out all previous locking dtos. this is not supported.
                    updatedDto.apply {
                        // All three locking dtos are cleared together, so no stale locking data is
                        // left on a tool that lacks the service.
                        toolLockingConfigurationDto = null
                        lastSeenLockingConfigurationMetadataDto = null
                        toolLockingDeliveryStatusDto = null
                    }
                    // Save the dto
                    GenericToolHelper.saveLastSeenDto(updatedDto, updatedTool)
                    // Store the tool and refresh the view
                    viewModel.apply {
                        // The tool is stored only after its dto is saved, and setupView comes last
                        // so the view is rebuilt from the updated tool.
                        preferences.updateLocalTool(updatedTool, true)
                        setupView()
                    }
                }
            }
            else -> { }
        }

    }

    /**
     * Index 0 must receive a BleLockStatus and every other index a BleToolLockingConfiguration.
     * Any other type throws ClassCastException.
     */
    override fun onNext(updatedStatus: Any) {
        with(viewModel) {
            when(stateIndex) {
                /**
                 * Getter for Lock Status
                 */
                0 -> {
                    (updatedStatus as BleLockStatus).apply {
                        val updatedTool = registeredTool
                        val updatedDto = GenericToolHelper.getLastSeenDto(updatedTool) as GenericToolV4LastSeenDto

                        // create the tool locking config dto
                        if (updatedDto.toolLockingConfigurationDto == null) {
                            // Missing containers are created rather than replaced. Existing fields
                            // of a stored dto are kept, and only the statuses below are
                            // overwritten.
                            updatedDto.toolLockingConfigurationDto = ToolLockingConfigurationDto()
                        }
                        // Non-null here because of the check just above.
                        updatedDto.toolLockingConfigurationDto!!.let {
                            // Merge in the overall status
                            it.overallLockStatus = overallStatus.value
                            // create the lock model dto and then add the new status
                            if (it.immediateLockModelDto == null) {
                                it.immediateLockModelDto = LockModelDto.ImmediateLockModelDto()
                            }
                            it.immediateLockModelDto!!.lockStatus = immediateLockStatus.value

                            // create the usage time lock model and then add the new status
                            if (it.usageTimeLockModelDto == null) {
                                it.usageTimeLockModelDto = LockModelDto.UsageTimeLockModelDto()
                            }
                            it.usageTimeLockModelDto!!.lockStatus = usageTimeLockStatus.value

                            // create the absolute time lock model and then add the new status
                            if (it.absoluteTimeLockModelDto == null) {
                                it.absoluteTimeLockModelDto = LockModelDto.AbsoluteTimeLockModelDto()
                            }
                            it.absoluteTimeLockModelDto!!.lockStatus = absoluteTimeLockStatus.value

                            // create the operations lock model and then add the new status
                            if (it.operationsLockModelDto == null) {
                                it.operationsLockModelDto = LockModelDto.OperationsLockModelDto()
                            }
                            it.operationsLockModelDto!!.lockStatus = operationsLockStatus.value
                        }

                        // Save the dto
                        GenericToolHelper.saveLastSeenDto(updatedDto, updatedTool)
                        preferences.updateLocalTool(updatedTool, true)
                        setupView()
                    }
                }
                /**
                 * All Others
                 */
                else -> {
                    (updatedStatus as BleToolLockingConfiguration).apply {
                        // merge in the updated status and save it
                        toolRepository.mergeLockingConfigurationIntoDto(registeredTool, null, this, null)
                        // Only the locking configuration is passed in; the other merge arguments
                        // stay null.
                        setupView()
                    }
                }
            }
        }
    }
    
    /**
     * Completion changes nothing. The view is refreshed only from onNext and from the
     * not-supported error.
     */
    override fun onComplete() { }

}
