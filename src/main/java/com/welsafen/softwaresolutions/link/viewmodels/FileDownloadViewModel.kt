package com.welsafen.softwaresolutions.link.viewmodels

/**
 * A file download's state: its listener hears how the download ended.
 */
class FileDownloadViewModel {
    var downloadListener: DownloadListener? = null

    interface DownloadListener {
        fun onDownloadFailed()

        fun onDownloadCompleted()
    }
}
