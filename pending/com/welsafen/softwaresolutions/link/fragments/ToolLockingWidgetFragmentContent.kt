package com.welsafen.softwaresolutions.link.fragments

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composer
import com.welsafen.softwaresolutions.link.composables.ToolLockingWidgetComposable
import com.welsafen.softwaresolutions.link.model.PermissionRequestType
import kotlin.jvm.internal.Lambda

/**
 * Compose content for the tool locking widget. It sends the user to the system settings page that
 * matches the permission request.
 */
internal class ToolLockingWidgetFragmentContent(
    private val fragment: ToolLockingWidgetFragment
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, i: Int) {
        // Skip when the inputs are unchanged and the composer allows it
        if ((i and 11) != 2 || !composer!!.skipping) {
            ToolLockingWidgetComposable(
                fragment.viewModel,
                { permissionRequestType: PermissionRequestType ->
                    if (permissionRequestType == PermissionRequestType.POWER_SAVER_ON) {
                        fragment.startActivity(Intent("android.settings.BATTERY_SAVER_SETTINGS"))
                    } else {
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        // The package URI must carry this app's own package name so that settings
                        // opens the details for this app.
                        val uri =
                            Uri.fromParts(
                                "package",
                                fragment.requireContext().packageName,
                                null as String?
                            )
                        intent.data = uri
                        fragment.startActivity(intent)
                    }
                },
                composer,
                8
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
