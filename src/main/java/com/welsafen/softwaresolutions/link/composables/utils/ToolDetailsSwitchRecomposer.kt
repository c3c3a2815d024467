/*
 * Forwards the modifier, view model and toggle callback to CustomSwitchForToolDetailsWidgets, with
 * the modifier defaulting to the empty Modifier.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.viewmodels.NamedValue

@Composable
internal fun ToolDetailsSwitchRecomposer(
    modifier: Modifier = Modifier,
    baseViewModel: NamedValue,
    isBleStatusConnected: Boolean,
    onToggleButtonClicked: () -> Unit
): Unit = CustomSwitchForToolDetailsWidgets(
    modifier = modifier,
    baseViewModel = baseViewModel,
    isSwitchChecked = isBleStatusConnected,
    onToggleButtonClicked = onToggleButtonClicked
)
