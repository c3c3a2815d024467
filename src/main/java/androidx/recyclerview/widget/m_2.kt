package androidx.recyclerview.widget

import com.welsafen.softwaresolutions.link.fragments.ProductSearchFragment
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterSearchFragment

/**
 * Scrolling a search's results puts the keyboard away: kind 1 the product search, kind 2 the
 * service center search.
 */
class m_2(@JvmField val d: Any, @JvmField val c: Int) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return
        }
        when (c) {
            1 -> (d as ProductSearchFragment).hideKeyboard()
            2 -> (d as ServiceCenterSearchFragment).hideKeyboard()
        }
    }
}
