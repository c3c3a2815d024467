/*
 * Marks the picker hidden whenever the dialog it is attached to is dismissed.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import android.content.DialogInterface
import androidx.compose.runtime.MutableState

class DismissListener(
    val isPickerVisibleState: MutableState<Boolean>
) : DialogInterface.OnDismissListener
{
    override fun onDismiss(dialog: DialogInterface?)
    {
        isPickerVisibleState.value = false
    }
}
