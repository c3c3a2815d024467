/*
 * Extends BleToolOperationsManager with the given BleOperationManager and keeps that manager
 * reachable as a public property.
 */
package com.welsafen.softwaresolutions.link.managers

class BleQueueOperationBase(val mBleOperationsQueueManager: BleOperationManager) :
    BleToolOperationsManager(mBleOperationsQueueManager)
