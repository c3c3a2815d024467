package com.welsafen.softwaresolutions.link.fragments

/**
 * Sets the given View visibility constant on one container. It does nothing when the fragment is
 * not added.
 */
class VisibilityRunnable(private val fragment: UsageReportFragment, private val visibility: Int, private val action: Int) :
    Runnable {
    override fun run() {
        // action 0 targets the tool data list, any other action the circular progress
        when (action) {
            0 -> if (fragment.isAdded) fragment.toolDataContainer.visibility =
                visibility
            else -> if (fragment.isAdded) fragment.progressContainer.visibility =
                visibility
        }
    }
}
