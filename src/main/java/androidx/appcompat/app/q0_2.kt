/*
 * Runnables posted to the main thread, where kind c picks the screen type that d is cast to and
 * what runs. Most kinds pass d to a static helper on the screen's class, which calls the screen's
 * superclass method. Kind 22 instead updates the recent sketches widget from its view model.
 * Unknown kinds do nothing, and a d of the wrong type fails the cast.
 */
package androidx.appcompat.app

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.RecentItemAdapter
import com.squareup.picasso.Picasso
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationPowerDriveToolDetailsActivity_
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationPressToolDetailsActivity_
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationRP251ToolDetailsActivity_
import com.welsafen.softwaresolutions.link.activities.WELSAFENProductRegistrationPressToolDetailsActivity_
import com.welsafen.softwaresolutions.link.fragments.BrowseRegisteredFragment
import com.welsafen.softwaresolutions.link.fragments.LastSeenFragment
import com.welsafen.softwaresolutions.link.fragments.ProductsListFragment
import com.welsafen.softwaresolutions.link.fragments.RecentSketchesWidget
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersSearchFragment

/**
 * The UI-thread half of the screens' methods that only post: each kind runs the screen's own
 * (superclass) method on the main thread.
 */
class q0_2(@JvmField val d: Any, @JvmField val c: Int) : Runnable {

    override fun run() {
        when (c) {
            // Kinds 12, 13, 15 and 16 arrange or update the containers of the tool detail screens.
            12 -> ProductRegistrationPowerDriveToolDetailsActivity_.runSuperArrangeContainers(d as ProductRegistrationPowerDriveToolDetailsActivity_)
            13 -> ProductRegistrationPressToolDetailsActivity_.callSuperUpdateContainerWidgets(d as ProductRegistrationPressToolDetailsActivity_)
            15 -> ProductRegistrationRP251ToolDetailsActivity_.callSuperArrangeContainers(d as ProductRegistrationRP251ToolDetailsActivity_)
            16 -> WELSAFENProductRegistrationPressToolDetailsActivity_.runSuperUpdateContainerWidgets(d as WELSAFENProductRegistrationPressToolDetailsActivity_)
            17 -> BrowseRegisteredFragment.invokeSuperShowToolList(d as BrowseRegisteredFragment)
            19 -> LastSeenFragment.callSuperUpdateLastSeenText(d as LastSeenFragment)
            20 -> ProductsListFragment.callSuperResetList(d as ProductsListFragment)
            // The sketches are loaded: the list shows them, or the message says there are none.
            22 -> {
                val widget = d as RecentSketchesWidget
                val sketches = widget.viewModel.sketches
                // A null list and an empty list both show the empty message. Returning here also
                // leaves the adapter uncreated until there are sketches.
                if (sketches == null || sketches.isEmpty()) {
                    widget.recyclerView?.visibility = View.GONE
                    widget.emptyView?.visibility = View.VISIBLE
                    return
                }
                widget.emptyView?.visibility = View.GONE
                widget.recyclerView?.visibility = View.VISIBLE
                var adapter = widget.listAdapter
                // The adapter is made once and kept in listAdapter, so later runs only replace its
                // items. The layout manager and adapter are attached to the list on that first run
                // only, and requireContext needs the widget to be attached then.
                if (adapter == null) {
                    adapter = RecentItemAdapter(1)
                    adapter.imageLoader = Picasso.get()
                    // A sketch's tap reaches the widget through the loader's listener (ProductActionClickListener kind 3).
                    adapter.activity = widget.viewModel.listener
                    widget.listAdapter = adapter
                    widget.recyclerView?.layoutManager = LinearLayoutManager(widget.requireContext())
                    widget.recyclerView?.adapter = adapter
                }
                // Every row is redrawn on each run, since no per-item change is reported.
                adapter.items = sketches
                adapter.notifyDataSetChanged()
            }
            24 -> ServiceCentersSearchFragment.callSuperReloadCategories(d as ServiceCentersSearchFragment)
        }
    }
}
