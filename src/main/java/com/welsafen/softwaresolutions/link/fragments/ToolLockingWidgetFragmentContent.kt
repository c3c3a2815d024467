/*
 * Draws the tool locking widget and answers its permission requests by opening system settings. A
 * power-saver request opens the battery saver screen, and every other request type opens this
 * app's details screen.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import com.welsafen.softwaresolutions.link.composables.ToolLockingWidgetComposable
import com.welsafen.softwaresolutions.link.model.PermissionRequestType

internal class ToolLockingWidgetFragmentContent(
    private val fragment: ToolLockingWidgetFragment
) {
    @Composable
    operator fun invoke() {
        ToolLockingWidgetComposable(fragment.getViewModel()) { permissionRequestType: PermissionRequestType ->
            if (permissionRequestType == PermissionRequestType.POWER_SAVER_ON) {
                fragment.startActivity(Intent("android.settings.BATTERY_SAVER_SETTINGS"))
            } else {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // The package scheme with this app's package name selects which app's details page
                // the settings screen opens.
                intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                fragment.startActivity(intent)
            }
        }
    }
}
