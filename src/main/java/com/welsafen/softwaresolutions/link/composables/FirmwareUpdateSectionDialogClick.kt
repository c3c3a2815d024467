package com.welsafen.softwaresolutions.link.composables

import com.google.common.reflect.g
import com.welsafen.softwaresolutions.link.fragments.FragmentMarker2
import com.welsafen.softwaresolutions.link.fragments.GenericToolFirmwareUpdateAvailableFragment

/**
 * Shows the dialog to update to the latest available firmware
 * @param onClickListenerInterface listener wrapping the fragment that holds the firmware update dialog
 */
internal class FirmwareUpdateSectionDialogClick(
    private val onClickListenerInterface: FragmentMarker2
) : () -> Unit {
    /**
     * Throws ClassCastException unless the listener is a g whose d is the available-firmware
     * fragment; show() then opens that fragment's update dialog.
     */
    override fun invoke() {
        ((onClickListenerInterface as g).d as GenericToolFirmwareUpdateAvailableFragment)
            .firmwareDialog?.show()
    }
}
