package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Progress of a firmware update: download, then upload. Fields are written directly, ready marks
 * the upload complete, and only ready has an accessor.
 */
public final class FormState {
    public float downloadProgress;
    public String downloadErrorMessage;
    public boolean ready;
    public boolean isDownloading;
    public boolean isDownloadFailed;
    public String uploadErrorMessage;
    public float uploadProgress;
    public boolean isUploading;
    public boolean isUploadFailed;

    public final boolean isReady() {
        return this.ready;
    }

    // Every instance is treated as distinct
    @Override
    public final int hashCode() {
        return kotlin.random.Random.Default.nextInt();
    }

    @Override
    public final boolean equals(Object object) {
        return false;
    }
}
