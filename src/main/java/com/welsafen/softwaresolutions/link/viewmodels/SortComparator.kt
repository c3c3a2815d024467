/*
 * Orders items by a criterion chosen by order. Cases 0 and 1 pass o2 first, so later start times
 * sort first. Case 2 sorts thumbnailUrl ascending, and any other order sorts service centers by
 * proximity ascending. Items must match the cast for the chosen order.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.model.ServiceCenter

class SortComparator(val order: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (order) {
            // compareValues ranks null lowest; with the arguments swapped, null start dates sort
            // last.
            0 -> compareValues((o2 as ToolDataViewModel).startDate, (o1 as ToolDataViewModel).startDate)
            // A null mDrainCleanerRun throws NullPointerException.
            1 -> compareValues(
                (o2 as DrainCleanerRunViewModel).mDrainCleanerRun!!.startTimestamp,
                (o1 as DrainCleanerRunViewModel).mDrainCleanerRun!!.startTimestamp
            )
            2 -> compareValues((o1 as OrderingInformationEndItem).thumbnailUrl, (o2 as OrderingInformationEndItem).thumbnailUrl)
            else -> (o1 as ServiceCenter).proximity.compareTo((o2 as ServiceCenter).proximity)
        }
    }
}
