package com.welsafen.softwaresolutions.link.activities

import functions.Function2
import observables.BleObservable
import java.io.File

// Wraps a graph image file into share data without a metadata file.
object GraphFileToShareData : Function2<File, BleObservable<ShareGraphData>> {

    override fun apply(graphFile: File): BleObservable<ShareGraphData> {
        val shareGraphData = ShareGraphData()
        shareGraphData.graphImageFile = graphFile
        // Set to null explicitly, so receivers share only the image.
        shareGraphData.graphMetadataFile = null
        return BleObservable.just(shareGraphData)
    }
}
