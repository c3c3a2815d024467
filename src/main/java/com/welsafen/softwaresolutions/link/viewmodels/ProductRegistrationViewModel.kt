package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import lifecycle.ToolFilter

/**
 * Holds the registered tool of a tool page (kind 0 reminders, 1 history) and is the page's
 * lifecycle delegate; the page itself does the work, so the lifecycle calls change nothing here.
 */
class ProductRegistrationViewModel(val kind: Int) : ToolFilter {
    @JvmField
    var tool: RegisteredBLEGenericTool? = null

    @JvmName("selectTool")
    fun setTool(tool: RegisteredBLEGenericTool) {
        this.tool = tool
    }

    override fun onCreate() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}
}
