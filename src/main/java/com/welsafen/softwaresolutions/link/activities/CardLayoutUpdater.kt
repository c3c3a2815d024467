/*
 * Applies the finished-loading look to the run details screen's views when run is called, with
 * every style value passed in through the constructor. The minimum height sits in a shared
 * Ref.IntRef and is read only when run executes, so a value written into it after construction but
 * before run is the one used.
 */
package com.welsafen.softwaresolutions.link.activities

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import functions.Task2
import kotlin.jvm.internal.Ref

class CardLayoutUpdater(
    val activity: DrainCleanerRunDetailsActivity,
    val cardElevation: Float,
    val cardBackgroundColor: ColorStateList,
    val paddingLeft: Int,
    val paddingRight: Int,
    val paddingTop: Int,
    val paddingBottom: Int,
    val minHeightRef: Ref.IntRef,
    val jobNameClearIcon: Boolean,
    val noteClearIcon: Boolean,
) : Task2 {
    override fun run() {
        val element: Int = minHeightRef.element
        activity.mContainerLoading.setVisibility(View.GONE)
        activity.mContainerContent.setLayerType(View.LAYER_TYPE_NONE, null)
        // The flag is cleared before setupParametersValue is called, so anything that call reads
        // from it sees false.
        activity.hideRuntime = false
        activity.setupParametersValue()
        // setPadding takes left, top, right, bottom, which differs from the constructor's left,
        // right, top, bottom order; both fields get identical padding.
        activity.mEdtJobName.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
        activity.mEdtNote.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
        activity.mCardViewTitle.setCardElevation(cardElevation)
        activity.mCardViewParameters.setCardElevation(cardElevation)
        activity.mCardViewGraph.setCardElevation(cardElevation)
        activity.mCardViewNotes.setCardElevation(cardElevation)
        // Only the title and notes cards take the background color; the parameters and graph cards
        // change elevation only.
        activity.mCardViewTitle.setCardBackgroundColor(cardBackgroundColor)
        activity.mCardViewNotes.setCardBackgroundColor(cardBackgroundColor)
        activity.mEdtJobName.setClearIconVisibility(jobNameClearIcon)
        activity.mEdtNote.setClearIconVisibility(noteClearIcon)
        activity.mCardViewTitle.setVisibility(View.VISIBLE)
        activity.mContainerNotes.setVisibility(View.VISIBLE)
        activity.mEdtJobName.setMinimumHeight(element)
        activity.mEdtNote.setMinimumHeight(element)
        // Only the job name field is reset; a null typeface with NORMAL selects the default family
        // in its normal style.
        activity.mEdtJobName.setTypeface(null, Typeface.NORMAL)
    }
}
