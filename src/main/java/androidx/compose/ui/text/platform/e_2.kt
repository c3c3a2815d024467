package androidx.compose.ui.text.platform

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The link in the location messages of the last seen map (kind 1), the service center search
 * (2) and the service centers widget (3): it opens the app's page in the phone's settings, where
 * the location permission is given.
 */
class e_2(@JvmField val d: Fragment, @JvmField val c: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        val fragment = d
        if (!fragment.isAdded) {
            return
        }
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
        fragment.startActivity(intent)
    }
}
