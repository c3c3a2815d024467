/*
 * A base dialog that builds a ToolRegistrationPresenter and fills it from its arguments: the tool,
 * its product registration and a list of units of measure. The units are reduced to one per title,
 * compared without case, and then sorted by title. The dialog listens for local STATE_CONNECTED
 * and STATE_DISCONNECTED broadcasts from its first onResume until onDestroy. receiverRegistered
 * keeps repeated resumes from registering the receiver twice. Subclasses must set recyclerView
 * before onResume, because onResume posts a DispatchRunnable on it. The lifecycle overrides are
 * final, so subclasses cannot change this order.
 */
package com.welsafen.softwaresolutions.link.fragments

import adapters.ItemsAdapter
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.managers.ToolDataReader
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter
import com.welsafen.softwaresolutions.link.viewmodels.UnitOfMeasureViewModel

/**
 * Base dialog fragment that listens for BLE tool connection events.
 */
open class ProductDialogFragment : DialogFragment() {
    lateinit var viewModel: ToolRegistrationPresenter
    lateinit var bleToolReceiver: BLEToolBroadcastReceiver
    @JvmField
    var hostActivity: ToolEventDispatcher? = null

    lateinit var recyclerView: RecyclerView
    /**
     * Set on register and cleared on unregister.
     */
    var receiverRegistered = false
    @JvmField
    var screenWidth: Int = 0
    @JvmField
    var screenHeight: Int = 0
    lateinit var adapter: ItemsAdapter
    lateinit var progressBar: ProgressBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataComponent = ToolboxApplication.component
        val application = dataComponent.appModule.application as ToolboxApplication
        val firmwareProvider = dataComponent.firmwareProvider
        val firmwareReader = firmwareProvider.get() as ToolDataReader
        val syncController = dataComponent.createSyncController()
        viewModel = ToolRegistrationPresenter(application, firmwareReader, syncController)
        bleToolReceiver = BLEToolBroadcastReceiver()
        if (activity !=null)
        {
            val displayMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenHeight = displayMetrics.heightPixels
            screenWidth = displayMetrics.widthPixels
        }

        // Both extras must be present, or neither is applied. arguments!! throws
        // NullPointerException when there is no arguments bundle.
        if (arguments!!.getSerializable("extraTool") != null && arguments!!.getSerializable("productRegistration") != null) {
            viewModel.tool = arguments!!.getSerializable("extraTool") as RegisteredBLEGenericTool
            viewModel.registration = arguments!!.getSerializable("productRegistration") as ProductRegistration?
        }
        if (arguments != null && arguments!!.getSerializable("extraUnitOfMeasureViewModel") != null) {
            val serializable =
                arguments!!.getSerializable("extraUnitOfMeasureViewModel") as ArrayList<UnitOfMeasureViewModel>?
            val actualRegistration = ArrayList<UnitOfMeasureViewModel>()
            // The presenter gets a fresh list holding the passed units.
            viewModel.actualRegistration = actualRegistration
            actualRegistration.addAll(serializable!!)
            viewModel.unitsOfMeashretViewModelList =
                    ArrayList<UnitOfMeasureViewModel>()
            // The first selected unit goes first
            for (unit in viewModel.actualRegistration!!) {
                // Adding the first selected unit before the title pass makes it the one kept for
                // its title. For example, units "mm", "in"(selected) and "MM" give [in], then "mm"
                // is added and "MM" is skipped as a duplicate, leaving [in, mm].
                if (unit.isSelected) {
                    viewModel.unitsOfMeashretViewModelList!!.add(unit)
                    break
                }
            }
            // Then every unit whose title is not in the list yet
            for (unit in viewModel.actualRegistration!!) {
                if (viewModel.unitsOfMeashretViewModelList!!.none { it.title.equals(unit.title, ignoreCase = true) }) {
                    viewModel.unitsOfMeashretViewModelList!!.add(unit)
                }
            }
            // Sorts titles without regard to case. This reorders the list, so the selected unit
            // does not stay in front.
            viewModel.unitsOfMeashretViewModelList!!.sortWith(java.util.Comparator { o1, o2 ->
                o1.title.compareTo(
                        o2.title,
                        ignoreCase = true
                )
            })
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Disposes the presenter's subscriptions before dropping the BLE receiver. The flag is
        // reset so a new registration can happen.
        viewModel.disposeSubscriptions()
        // Unregister for tool connection events
        LocalBroadcastHelper.getInstance(requireActivity()).unregisterReceiver(bleToolReceiver)
        receiverRegistered = false
    }

    final override fun onResume() {
        super.onResume()

        // Register for tool connection events
        if (!receiverRegistered) {
            val filter = IntentFilter()
            filter.addAction("STATE_CONNECTED")
            filter.addAction("STATE_DISCONNECTED")
            LocalBroadcastHelper.getInstance(requireActivity()).registerReceiver(bleToolReceiver, filter)
            receiverRegistered = true
        }
        val layoutParams = dialog!!.window!!.attributes
        // For example, a screen width of 1080 gives (0.95 × 1080).toInt() = 1026 pixels.
        // dialog!!.window!! throws when the fragment has no dialog window.
        layoutParams.width = (0.95f * screenWidth).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Alpha 0 makes the window fully transparent when it first shows.
        layoutParams.alpha = 0.0f
        dialog!!.window!!.attributes = layoutParams
        // The runnable runs 50 ms later on recyclerView. recyclerView throws
        // UninitializedPropertyAccessException if a subclass has not set it.
        recyclerView.postDelayed(DispatchRunnable(this, 0), 50)
    }

    final override fun onStop() {
        super.onStop()
        // Drops the host reference each time the dialog stops.
        this.hostActivity = null
    }
}
