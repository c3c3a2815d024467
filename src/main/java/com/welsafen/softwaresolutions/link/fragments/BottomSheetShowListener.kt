/*
 * Expands a Material bottom sheet dialog to its full height and clears the sheet's background when
 * the dialog is shown. The listener is built with the owning dialog fragment and a mode. Mode 0
 * casts the fragment to CheckMarkDialogFragment and takes the color's context from its activity.
 * Any other mode casts it to QrCodeLoadingDialogFragment and uses its mContext as an Activity.
 * Both branches then look up the design_bottom_sheet frame in the shown dialog, expand it and
 * paint it transparent.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.app.Activity
import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.welsafen.softwaresolutions.link.R
import compat.ContextColorHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as ProgressDialog2
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog

class BottomSheetShowListener(val target: ProgressDialog2, val mode: Int) :
    DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        // The mode must agree with the fragment passed as target, because each branch casts target
        // to one fragment type and a mismatch throws ClassCastException.
        when(mode) {
            0 -> {
                val dialog1 = target as CheckMarkDialogFragment
                val sheetDialog = (dialog as SheetDialog)
                val bottomSheet =
                    sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                bottomSheet?.let {
                    // Setting STATE_EXPANDED keeps the sheet from stopping at its peek height, so
                    // the whole content shows as soon as the dialog appears.
                    BottomSheetBehavior.from(it).setState(
                        BottomSheetBehavior.STATE_EXPANDED
                    )
                    it.setBackgroundColor(
                        ContextColorHelper.getColor(
                            dialog1.requireActivity(),
                            R.color.transparent
                        )
                    )
                }
            }
            else -> {
                val scanningProgressDialog = target as QrCodeLoadingDialogFragment
                val sheetDialog = (dialog as SheetDialog)
                val bottomSheet =
                    sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                bottomSheet?.let {
                    BottomSheetBehavior.from(it).setState(
                        BottomSheetBehavior.STATE_EXPANDED
                    )
                    it.setBackgroundColor(
                        ContextColorHelper.getColor(
                            scanningProgressDialog.mContext as Activity,
                            R.color.transparent
                        )
                    )
                }
            }
        }
    }
}
