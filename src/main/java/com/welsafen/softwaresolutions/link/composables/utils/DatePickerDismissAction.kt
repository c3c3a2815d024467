/*
 * Makes the dismiss listener that sets the shared visibility flag to false; the dialog argument is
 * ignored.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import android.content.DialogInterface
import androidx.compose.runtime.MutableState

internal fun DatePickerDismissAction(isPickerVisibleState: MutableState<Boolean>): (DialogInterface) -> Unit = {
    isPickerVisibleState.value = false
}
