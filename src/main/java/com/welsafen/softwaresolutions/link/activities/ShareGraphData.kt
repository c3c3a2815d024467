package com.welsafen.softwaresolutions.link.activities

import java.io.File

/**
 * Holds the graph image file and the graph metadata file to share.
 * All fields are mutable.
 */
data class ShareGraphData(
    var graphImageFile: File? = null,
    var graphMetadataFile: File? = null
)
