package androidx.appcompat.app

import android.content.Intent
import android.net.Uri
import android.view.View
import com.welsafen.softwaresolutions.link.activities.EventCodesHistoryActivity
import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment2
import com.welsafen.softwaresolutions.link.fragments.VideosFragment
import com.welsafen.softwaresolutions.link.model.ServiceCenter

/**
 * Click listeners, one kind each:
 * - 3: the event history's retry reads the tool's event codes again;
 * - 8: the service center card's phone number opens the dialer with it;
 * - 10: the videos list's retry loads the videos again.
 */
class b_2(@JvmField val d: Any, @JvmField val c: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (c) {
            3 -> {
                val activity = d as EventCodesHistoryActivity
                activity.progressBar.visibility = View.VISIBLE
                activity.eventCodesLoader.J()
            }
            8 -> {
                val fragment = d as ToolboxFragment2
                val serviceCenter = fragment.analyticsLogger.value as ServiceCenter? ?: return
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceCenter.phone)))
            }
            10 -> (d as VideosFragment).loadVideos()
        }
    }
}
