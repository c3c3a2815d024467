/*
 * Returns the switch's change handler, which ignores the passed value and flips the local state.
 * It then stores the result in the view model as its toString text and calls
 * onToggleButtonClicked.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.MutableState
import com.welsafen.softwaresolutions.link.viewmodels.NamedValue

internal fun ToggleCheckedChange(
    checked: MutableState<Boolean>,
    baseViewModel: NamedValue,
    onToggleButtonClicked: () -> Unit
): (Boolean) -> Unit = {
    checked.value = !checked.value
    baseViewModel.setValue(checked.value.toString())
    onToggleButtonClicked()
}
