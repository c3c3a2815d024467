/*
 * Serializable holder for one drain cleaner run and its tool data. It also carries display fields
 * that callers fill in after construction, such as the header, the graph HTML and formatted time
 * and distance strings.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.google.gson.Gson
import com.welsafen.softwaresolutions.link.model.DrainCleanerRun
import com.welsafen.softwaresolutions.link.model.ToolData
import java.io.Serializable

class DrainCleanerRunViewModel : Serializable {

    var mDrainCleanerRun: DrainCleanerRun? = null
    var mToolData: ToolData? = null
    var headerPosition: Int = 0
    var headerTitle: String? = null
    var mDetailedGraphHtml: String? = null
    var mCompactGraphHtml: String? = null
    var date: String? = null
    var startTimestamp: String? = null
    var totalRuntime: String? = null
    var maxDistance: String? = null
    var processedGraphData: String? = null

    /**
     * Gson serializes the run again on every read; a null run gives the text "null".
     */
    val runData: String
        get() = Gson().toJson(mDrainCleanerRun)

    constructor(drainCleanerRun: DrainCleanerRun?, toolData: ToolData) {
        mDrainCleanerRun = drainCleanerRun
        mToolData = toolData
    }

    /**
     * Used for rows with a header; here mToolData may be null, unlike in the other constructor.
     */
    constructor(drainCleanerRun: DrainCleanerRun?, headerPosition: Int, headerTitle: String, mToolData: ToolData?) {
        this.mDrainCleanerRun = drainCleanerRun
        this.headerPosition = headerPosition
        this.headerTitle = headerTitle
        this.mToolData = mToolData
    }

    fun setCompactGraphHtml(html: String) {
        mCompactGraphHtml = html
    }

    fun setDetailedGraphHtml(html: String) {
        mDetailedGraphHtml = html
    }
}
