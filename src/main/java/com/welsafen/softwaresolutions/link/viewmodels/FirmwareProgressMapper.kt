package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.FirmwareImage

/**
 * Turns the firmware images into the stage's progress in percent: the downloaded bytes (with
 * [downloaded]) or the bytes uploaded to the tool (with [uploaded]) over the images' total size.
 */
class FirmwareProgressMapper(private val downloaded: Boolean, private val uploaded: Boolean) : i6.o_2<List<*>, Float> {
    override fun apply(images: List<*>): Float {
        var done = 0L
        var total = 0L
        for (image in images) {
            image as FirmwareImage
            total += image.getFirmwareImageFileSize() ?: 0L
            if (downloaded) done += image.getDownloadedTotalSize()
            if (uploaded) done += image.getUploadedTotalSize()
        }
        return if (total <= 0L) 100f else done * 100f / total
    }
}
