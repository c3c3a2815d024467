/*
 * Applies one integer to a UI target chosen by type: a sync step, a map's top padding, a report's
 * visibility, a download progress value, a progress listener value or, for any other type, a side
 * sheet state. The target is passed untyped and cast in each branch, so a type that doesn't match
 * its target fails with a ClassCastException.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import progress.ProgressListener

class ViewUpdateRunnable(
    private val value: Int,
    private val type: Int,
    private val target: Any
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val owner = (target as com.google.common.reflect.g).d as InitialSyncFragment
                // The step is formatted against a fixed total of 9, so value 3 fills the string
                // with 3 and 9. Retry and logout are then hidden (8 is GONE) and the progress
                // shown (0 is VISIBLE).
                owner.progressStepText.setText(
                    String.format(
                        LinkUtils.getLocalizedResources(owner.requireContext())
                            .getString(R.string.progress_step),
                        value, 9
                    )
                )
                owner.retryButton.visibility = 8
                owner.logoutButton.visibility = 8
                owner.progressBar.visibility = 0
                owner.holdOnMessage.visibility = 0
            }
            // Top padding is value times ten pixels, so 12 gives 120.
            1 -> {
                (target as ToolLocationFragment).googleMap.setPadding(0, value * 10, 0, 0)
            }
            2 -> {
                val owner = target as ToolUsageReportFragment
                if (owner.isAdded) {
                    val container = owner.widgetFragmentContainer
                    // value doubles as a visibility constant: 8 shows the container and hides the
                    // circle, and 0 does the reverse.
                    container?.visibility = if (value != 0) 0 else 8
                    owner.mContainerCircleProgress.visibility = value
                }
            }
            3 -> {
                val holder = target as LoadingStateHandler
                holder.fragment.downloadProgressDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        DialogHelper.progressBar.setProgress(value)
                    }
                }
            }
            4 -> {
                (target as ProgressListener).setProgress(value)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val behavior = target as SideSheetBehavior<View>
                // setState settles the sheet's view into the state; with no view yet it only
                // records the state.
                behavior.state = value
            }
        }
    }
}
