package androidx.appcompat.view.menu

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.welsafen.softwaresolutions.link.fragments.LastSeenFragment

/** Kind 4: the last seen map is set up with the tool's marker on the main thread. */
class g(
    @JvmField val d: Any,
    @JvmField val e: GoogleMap?,
    @JvmField val f: MarkerOptions?,
    @JvmField val h: LatLng?,
    @JvmField val c: Int
) : Runnable {

    override fun run() {
        when (c) {
            4 -> LastSeenFragment.callSuperSetupMap(d as LastSeenFragment, e, f, h)
        }
    }
}
