package com.welsafen.softwaresolutions.link.model.genericTool

import h6.n_2

/*
Queue of pending BLE operations, kept sorted by priority and request time.
 */
class BleOperationsQueue {

    val bleOperationsList: ArrayList<BleOperation> = ArrayList<BleOperation>()


    /**
     * Returns an BleOperation if one is found in bleOperationsList
     * which has a matching string tag field
     */
    private fun searchExistingBleOperatingQueueByTag(bleOperation: BleOperation): BleOperation? {
        // Java monitors are reentrant, so taking this lock again inside push does not block.
        synchronized(bleOperationsList) {
            for (op in bleOperationsList) {
                // Kotlin's nullable equals treats two null tags as equal, so untagged operations
                // replace each other.
                if (op.tag.equals(bleOperation.tag)) {
                    return op
                }
            }
        }
        return null
    }


    /**
     * Sorts bleOperationsList descending by priority ordinal, and by ascending request time
     * for operations of the same priority.
     */
    private fun sortByPriority(){

        synchronized(bleOperationsList) {
            // Higher ordinal comes first, so the order follows the declaration order of
            // BleOperationPriority; the sort is stable, so equal priority and time keep insertion
            // order.
            bleOperationsList.sortWith(Comparator<BleOperation?> { b1, b2 ->
                var result = 0
                if (b1 != null || b2 != null){
                    if (b1 == null && b2 != null){
                        result = -1
                    } else if (b1 != null && b2 == null){
                        result = 1
                    } else if (b1 != null && b2 != null){
                        if (b1.bleOperationPriority == b2.bleOperationPriority){
                            result = b1.requestTime.compareTo(b2.requestTime) // sort by request time
                        } else {
                            result = b1.bleOperationPriority.ordinal.compareTo(b2.bleOperationPriority.ordinal) * -1 // multiply by -1 to reverse the list
                        }
                    }
                }
                result
            })
        }
    }

    /**
     * Carries the existing operation's priority and request count over to the new operation,
     * promoting its priority once it has been requested often enough.
     */
    private fun updateBleOperationPriority(
        bleOperation1: BleOperation?,
        bleOperation2: BleOperation?
    ) {
        if (bleOperation1 != null && bleOperation2 != null) {

            // Example: a queued NORMAL op with count 1 is pushed again; counts sum to 2, so the
            // new op becomes HIGH with count 1. LOW needs three pushes: 1+1=2 stays LOW, then
            // 2+1=3 becomes NORMAL.
            bleOperation2.requestsCount = bleOperation2.requestsCount + bleOperation1.requestsCount
            // The new operation's own priority is discarded in favor of the queued one's.
            bleOperation2.bleOperationPriority = bleOperation1.bleOperationPriority
            if (bleOperation2.bleOperationPriority == BleOperationPriority.LOW) {
                if (bleOperation2.requestsCount >= 3) { // Promote LOW priority operations after 3 requests
                    bleOperation2.bleOperationPriority = BleOperationPriority.NORMAL
                    bleOperation2.requestsCount = 1
                }

            } else if (bleOperation2.bleOperationPriority == BleOperationPriority.NORMAL) {
                if (bleOperation2.requestsCount >= 2) { // Promote NORMAL operations after 2 requests
                    bleOperation2.bleOperationPriority = BleOperationPriority.HIGH
                    bleOperation2.requestsCount = 1
                }
            }
        }
    }


    fun clear(){
        synchronized(bleOperationsList) {
            bleOperationsList.clear()
        }
    }

    fun pop(): n_2<BleOperation> {
        synchronized(bleOperationsList) {
            if (!bleOperationsList.isNullOrEmpty()) {
                // After sortByPriority, index 0 holds the highest priority, earliest request.
                return n_2.just(bleOperationsList.removeAt(0))
            }
        }
        return n_2.empty<BleOperation>()
    }

    /**
     * Queues the operation: false when it takes over the place of a queued operation of its tag,
     * which already has its command in the pipeline.
     */
    fun push(bleOperation: BleOperation): Boolean {
        synchronized (bleOperationsList){
            var op = searchExistingBleOperatingQueueByTag(bleOperation)
            if (op != null){
                updateBleOperationPriority(op,bleOperation)
                bleOperationsList.remove(op)
            }

            bleOperationsList.add(bleOperation)

            // Re-sorting after every add keeps the next operation to run at index 0.
            sortByPriority()
            return op == null
        }
    }

}
