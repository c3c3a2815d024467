/*
 * Hosts three child fragments for one registered tool and keeps them in step with the view model's
 * selection. attachChildFragments needs viewModel.registeredTool to be set, gives each child its
 * own bundle holding the tool and keeps references to the children. getRegisteredTool later pushes
 * the current tool into those children. onToolSelected only records the new tool and builds a new
 * DrainCleanerViewModel for it.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerViewModel
import holders.SelectedToolHolder

/**
 * The three overrides are final, so subclasses cannot change how the children are fed.
 */
open class ToolHostFragment : ToolDetailsFragment() {
    var toolDetailFragment: DrainCleanerCableDistanceFragment? = null
    var toolStatusFragment: ReminderNotificationsFragment? = null
    var toolParametersFragment: GenericToolParametersFragment? = null

    // Pushes the currently registered tool to all child fragments.
    final override fun getRegisteredTool(): RegisteredBLEGenericTool? {
        // The superclass result is discarded; the returned tool always comes from
        // viewModel.registeredTool.
        super.getRegisteredTool()
        val tool = viewModel.registeredTool

        // Each child is updated only when both its reference and the tool are non-null, so a null
        // tool leaves the children unchanged.
        toolStatusFragment?.let { tool?.let { t -> it.mViewModel.selectedTool = t } }
        toolDetailFragment?.let {
            tool?.let { t ->
                it.mViewModel.tool = t
                // Same order as in the child's onCreate: set the tool, then stop scanning.
                it.mViewModel.stopScanning()
            }
        }
        toolParametersFragment?.let {
            tool?.let { t ->
                it.registerTool(t)
            }
        }
        return tool
    }

    final override fun attachChildFragments() {
        super.attachChildFragments()
        // Throws NullPointerException if no tool was registered before this call.
        val tool: RegisteredBLEGenericTool = viewModel.registeredTool!!
        // Each child gets its own Bundle under the key its fragment reads.
        val bundle = Bundle().apply {
            putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
        }

        toolDetailFragment = DrainCleanerCableDistanceFragment().apply {
            arguments = bundle
        }
        val bundle1 = Bundle().apply {
            putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
        }
        toolStatusFragment = ReminderNotificationsFragment().apply {
            arguments = bundle1
        }

        // Status goes to container_fragment_1, detail to container_fragment_2 and parameters to
        // container_fragment_tool_parameters, each through its own object built from
        // childFragmentManager.
        androidx.compose.material.a_2.C(
            childFragmentManager,
            childFragmentManager
        ).let {
            it.f(toolStatusFragment!!, R.id.container_fragment_1)
            it.j()
        }

        val transaction = androidx.fragment.app.a_2(childFragmentManager)
        transaction.f(toolDetailFragment!!, R.id.container_fragment_2)
        transaction.j()

        androidx.compose.material.a_2.C(
            childFragmentManager,
            childFragmentManager
        ).let {
            // The field is set before the fragment is added, so getRegisteredTool can reach it right away.
            it.f(
                GenericToolParametersFragment().apply {
                    val bundle = Bundle().apply {
                        putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)
                    }
                    arguments = bundle
                }.also { fragment ->
                    toolParametersFragment = fragment
                },
                R.id.container_fragment_tool_parameters
            )
            it.j()
        }
    }

    final override fun onToolSelected(tool: RegisteredBLEGenericTool?) {
        // Children are not updated here; getRegisteredTool pushes the tool to them.
        viewModel.registeredTool = tool
        // The new DrainCleanerViewModel is built even when tool is null.
        viewModel.toolState = DrainCleanerViewModel(
            viewModel.application,
            tool,
            viewModel.bleManager
        )
        // The tool is also stored in SelectedToolHolder.tool.
        SelectedToolHolder.tool = tool
    }
}
