/*
 * Draws a tool-details switch bound to a NamedValue, with its checked state seeded from the view
 * model and kept across configuration changes. During composition the state is reset to the view
 * model's value whenever the two differ. Toggles go through ToggleCheckedChange, and the switch is
 * enabled only while isBleStatusConnected is true.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.foundation.layout.offset
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.composables.parseHexColor
import com.welsafen.softwaresolutions.link.viewmodels.NamedValue

@Composable
internal fun ToolDetailsSwitchContent(
    baseViewModel: NamedValue,
    isBleStatusConnected: Boolean,
    onToggleButtonClicked: () -> Unit
) {
    // rememberSaveable runs the initializer only when no saved value exists, so later view model
    // changes are picked up by the check below, not here.
    val checked: MutableState<Boolean> = rememberSaveable(
        init = CheckedStateInitializer(baseViewModel)
    )
    Switch(
        // Resync the saved state when the view model value changed elsewhere
        checked = if (baseViewModel.getValue().toBoolean() != checked.value) {
            // Writing the state during composition schedules another pass, in which the two values
            // match and the else branch is taken.
            checked.value = baseViewModel.getValue().toBoolean()
            checked.value
        } else {
            checked.value
        },
        onCheckedChange = ToggleCheckedChange(
            checked = checked,
            baseViewModel = baseViewModel,
            onToggleButtonClicked = onToggleButtonClicked
        ),
        modifier = Modifier.offset(x = (-6).dp),
        enabled = isBleStatusConnected,
        colors = SwitchDefaults.colors(
            checkedThumbColor = parseHexColor("#00A90D"),
            checkedTrackColor = parseHexColor("#6600A90D"),
            uncheckedThumbColor = parseHexColor("#EFEFEF"),
            uncheckedTrackColor = parseHexColor("#70666666")
        )
    )
}
