package com.welsafen.softwaresolutions.link.model

/**
 * A product video in the videos list: the duration is ISO 8601 text and the url has no scheme.
 */
class Video(
    val title: String?,
    val duration: String?,
    val viewCount: Int,
    val thumbnailUrl: String?,
    val url: String
)
