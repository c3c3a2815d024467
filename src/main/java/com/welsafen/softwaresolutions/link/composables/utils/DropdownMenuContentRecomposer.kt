/*
 * Shows a dropdown menu that is open while expandedState is true and whose rows come from
 * stringList through DropdownMenuItems. Tapping outside and picking a row both call onCollapse,
 * and a picked row also calls onItemSelected with its string. The state is only read here;
 * changing it is left to the caller's callbacks.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
internal fun DropdownMenuContent(
    requiredWidth: Dp? = null,
    expandedState: State<Boolean>,
    stringList: List<String>,
    onCollapse: () -> Unit,
    onItemSelected: (String) -> Unit
) {
    Box(modifier = Modifier) {
        Spacer(modifier = Modifier.height(0.dp))
        DropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = onCollapse,
            modifier = requiredWidth?.let {
                Modifier.width(it)
            } ?: Modifier,
            content = {
                DropdownMenuItems(
                    stringList = stringList,
                    onCollapse = onCollapse,
                    onItemSelected = onItemSelected
                )
            }
        )
    }
}
