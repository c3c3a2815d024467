/*
 * A broadcast receiver whose kind c selects the reaction: kind 1 refreshes the tool box's
 * notifications menu item, and any other kind ignores the broadcast.
 */
package androidx.appcompat.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment

/** Kind 1: the notifications changed, so the tool box's notifications icon is shown anew. */
class e0_2(@JvmField val d: Any, @JvmField val c: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (c) {
            1 -> {
                val fragment = d as ToolboxFragment
                val toolbar = fragment.toolbar
                // Skipped while the fragment is not added or has no toolbar.
                if (fragment.isAdded && toolbar != null) {
                    fragment.updateNotificationMenuItem(toolbar.menu)
                }
            }
        }
    }
}
