/*
 * Carries no data, only an optional throwable from a beacon settings change.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ChangeBeaconSettingsBleOperationResult(throwable: Throwable? = null) : BleOperationResult(throwable)
