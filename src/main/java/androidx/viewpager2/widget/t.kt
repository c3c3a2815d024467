package androidx.viewpager2.widget

import com.welsafen.softwaresolutions.link.fragments.ServiceCentersFragment
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersSearchFragment

/**
 * The UI-thread half of the service center screens' methods that only post: the screen's own
 * method runs with the value given. Kind 5: the map screen's state; 6: the search's result count.
 */
class t(@JvmField val d: Int, @JvmField val c: Int, @JvmField val e: Any) : Runnable {

    override fun run() {
        when (c) {
            5 -> ServiceCentersFragment.accessSuperUpdateState(e as ServiceCentersFragment, d)
            6 -> ServiceCentersSearchFragment.callSuperUpdateResultCount(e as ServiceCentersSearchFragment, d)
        }
    }
}
