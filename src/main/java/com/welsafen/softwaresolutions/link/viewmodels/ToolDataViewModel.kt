/*
 * Holds an optional Joda-Time start and end date with a count.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import org.joda.time.DateTime

data class ToolDataViewModel(
    val startDate: DateTime?,
    val endDate: DateTime?,
    val count: Int
)
