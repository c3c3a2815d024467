/*
 * Mutable response saying whether an update exists, with release notes and a list of firmware
 * images, each holding a download URL, programming order and type, and optional metadata of
 * filename, version and size.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import java.util.ArrayList

import x4.b_2

class FirmwareUpdateResponseDTO {
    class FirmwareImagesDTO {
        @b_2("metadata")
        var metadata: FirmwareImageMetadataDTO? = null

        @b_2("download_url")
        var downloadUrl: String? = null

        @b_2("programming_order")
        var programmingOrder: Int = 0

        @b_2("programming_type")
        var programmingType: Int = 0
    }

    class FirmwareImageMetadataDTO {
        @b_2("blob_filename")
        var blobFilename: String? = null

        @b_2("version")
        var version: Int = 0

        @b_2("file_size_in_bytes")
        var fileSizeInBytes: Long = 0
    }

    @b_2("release_notes")
    var releaseNotes: String? = null

    @b_2("update_available")
    var updatesAvailable: Boolean = false

    /**
     * Starts as an empty list rather than null.
     */
    @b_2("firmware_images")
    var firmwareImagesList: List<FirmwareImagesDTO> = ArrayList()
}
