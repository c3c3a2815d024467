/*
 * A base fragment that creates a ProductRegistrationViewModel in onCreate. It passes in a
 * RegisteredBLEGenericTool from the "productregistration" argument when one is present, and
 * returns the model as the lifecycle delegate.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ProductRegistrationViewModel
import lifecycle.ToolFilter

open class ProductRegistrationFragment2 : ToolboxBaseFragment(){
    @JvmField
    var viewModel: ProductRegistrationViewModel? = null
    @JvmField
    var parametersHelper: ToolHistoryFragment? = null

    /**
     * The view model doubles as the lifecycle delegate; null before onCreate.
     */
    final override fun getLifecycleDelegate(): ToolFilter? {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the application component is not set yet, so creation fails before any
        // view model exists.
        ToolboxApplication.component!!

        viewModel = ProductRegistrationViewModel(1)
        // A missing arguments bundle throws here. A present bundle without the key simply leaves
        // no tool set.
        if (arguments!!.getSerializable("productregistration") != null) {
            viewModel!!.setTool(arguments!!.getSerializable("productregistration") as RegisteredBLEGenericTool)
                }
    }
}
