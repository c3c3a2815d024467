/*
 * Keeps a GenericToolParametersFragment child in step with the tool held by the inherited view
 * model. attachChildFragments creates the child with the tool as an argument, getRegisteredTool
 * pushes the current tool into it, and onToolSelected swaps the tool and rebuilds its status view
 * model.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolStatusViewModel

open class ToolParametersHostFragment : ToolDetailsFragment() {

    var toolParametersFragment: GenericToolParametersFragment? = null

    /**
     * Returns null when the view model has no tool. The child is updated only if
     * attachChildFragments already created it.
     */
    final override fun getRegisteredTool(): RegisteredBLEGenericTool? {
        super.getRegisteredTool()
        // The super result is discarded; callers get the view model's tool.
        val registeredBLEGenericTool: RegisteredBLEGenericTool? = viewModel.registeredTool
        if (toolParametersFragment != null && registeredBLEGenericTool != null) {
            toolParametersFragment!!.registerTool(registeredBLEGenericTool)
        }
        return registeredBLEGenericTool
    }

    final override fun attachChildFragments() {
        super.attachChildFragments()
        val tool = viewModel.registeredTool
        val args = Bundle()
        // Uses the same argument key the other fragments here read their tool from; a null tool is
        // stored as null.
        args.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", tool)

        // A new child is created on each call, and replace swaps out any earlier one; commit is
        // asynchronous, so the child is not yet attached when this method returns.
        toolParametersFragment = GenericToolParametersFragment()
        toolParametersFragment!!.arguments = args

        childFragmentManager.beginTransaction().run {
            replace(R.id.container_fragment_tool_parameters, toolParametersFragment!!)
            commit()
        }
    }

    final override fun onToolSelected(registeredTool: RegisteredBLEGenericTool?) {
        viewModel.registeredTool = registeredTool

        // Rebuilt on every selection so the status view model tracks the tool just chosen,
        // including null.
        viewModel.toolState = GenericToolStatusViewModel(
            viewModel.application,
            registeredTool,
            viewModel.bleManager
        )

        ToolboxApplication.component.serverTool = registeredTool
    }
}
