package com.welsafen.softwaresolutions.link.fragments;

/**
 * The firmware update dialog's listener; implementing it needs no further code.
 */
public interface ToolFragmentMarker {
    /** Done, once the update is ready. */
    default void onFirmwareUpdateFinishButtonClick() {}

    /** Cancel, while the update runs. */
    default void onFirmwareUpdateCancelButtonClick() {}

    /** Retry after a failed download or upload. */
    default void fireBaseAnalyticsUpdate() {}
}
