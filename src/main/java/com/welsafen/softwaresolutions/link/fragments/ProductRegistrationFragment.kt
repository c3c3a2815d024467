/*
 * Base fragment that creates a ProductRegistrationViewModel in onCreate, assigns it the tool found
 * under the "productregistration" argument if there is one, and returns the view model as its
 * lifecycle delegate.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ProductRegistrationViewModel
import lifecycle.ToolFilter

open class ProductRegistrationFragment : ToolboxBaseFragment() {

    var viewModel: ProductRegistrationViewModel? = null

    var remindersFragment: RemindersFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ProductRegistrationViewModel(0)
        if (arguments!!.getSerializable("productregistration") != null) {
            viewModel!!.tool = arguments!!.getSerializable("productregistration") as RegisteredBLEGenericTool
        }
    }

    /**
     * Returns null until onCreate has run, since viewModel starts null.
     */
    final override fun getLifecycleDelegate(): ToolFilter? {
        return viewModel
    }
}
