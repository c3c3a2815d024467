package com.welsafen.softwaresolutions.link.activities

import functions.Function2
import io.reactivex.rxjava3.core.Observable as BleObservable
import java.io.File

// Wraps a graph image file into share data without a metadata file.
object GraphFileToShareData : Function2<Any, BleObservable<ShareGraphData>> {

    override fun apply(graphFile: Any): BleObservable<ShareGraphData> {
        val shareGraphData = ShareGraphData()
        shareGraphData.graphImageFile = graphFile as File
        // Set to null explicitly, so receivers share only the image.
        shareGraphData.graphMetadataFile = null
        return BleObservable.just(shareGraphData)
    }
}
