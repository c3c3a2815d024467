/*
 * Carries either the drain cleaner runs read so far or a throwable, and derives download progress
 * from the runs. The progress fields are plain values that change only inside
 * calculateTotalProgress, so it has to be called again after the list or a run's raw data changes.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.model.DrainCleanerRun

class ReadDrainCleanerRunDataBleOperationResult : BleOperationResult {

    var isAllCompleted = false
    var mDrainCleanerRunList: List<DrainCleanerRun> = mutableListOf()

    var downloadProgress = 0f
    var estimatedSecondsRemaining = 0
    var shouldShowDownloadProgress = false

    constructor(drainCleanerRunList: List<DrainCleanerRun>) {
        mDrainCleanerRunList = drainCleanerRunList
    }

    constructor(throwable: Throwable?) : super(throwable = throwable) {
        this.throwable = throwable
    }

    fun calculateTotalProgress() {
        var allCompleted = true
        var totalBytesExpected = 0L
        var totalBytesDownloaded = 0L
        var totalPagesExpected = 0
        var totalPagesDownloaded = 0
        for (i in mDrainCleanerRunList) {
            if (!i.isReadCompleted) {
                allCompleted = false
            }
            // 4 bytes per page plus 8 bytes per data point
            totalBytesExpected +=
                i.numberOfPages * 4 + i.dataPointsCount * 8
            // Each element of a run's raw data list counts as one downloaded byte.
            totalBytesDownloaded += i.drainCleanerRunPointsRawDataList.size.toLong()
            // This counts the pages still missing, taking 260 raw elements as one page; for
            // example, 10 pages with 520 elements gives 10 - 2 = 8.
            totalPagesDownloaded +=
                (i.numberOfPages - (i.drainCleanerRunPointsRawDataList.size / 260))
            totalPagesExpected += i.numberOfPages
        }
        isAllCompleted = allCompleted
        // about 210 ms per page
        estimatedSecondsRemaining = totalPagesDownloaded * 210 / 1000
        // Progress is shown only when the whole download is estimated at more than 10 seconds,
        // which means at least 53 pages (53 * 210 / 1000 = 11).
        shouldShowDownloadProgress = (totalPagesExpected * 210 / 1000) > 10
        // An empty list counts as complete, so the progress below becomes 100.
        if (mDrainCleanerRunList.isEmpty()){
            isAllCompleted = true
        }
        // For example, 2 pages with 10 points are expected as 8 + 80 = 88 bytes, so 44 received
        // elements give 50 percent.
        downloadProgress = if (totalBytesExpected > 0L) {
            (totalBytesDownloaded / totalBytesExpected.toFloat()) * 100
        } else if (isAllCompleted) 100f else 0f
    }
}
