/*
 * Emits one DropdownMenuItem for each string, in list order; duplicate strings give duplicate rows
 * that report the same value.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun DropdownMenuItems(
    stringList: List<String>,
    onCollapse: () -> Unit,
    onItemSelected: (String) -> Unit
) {
    for (ss: String in stringList) {
        DropdownMenuItem(
            onClick = remember(onCollapse, onItemSelected, ss) {
                DropdownItemClick(
                    onCollapse = onCollapse,
                    onItemSelected = onItemSelected,
                    string = ss
                )
            },
            content = {
                DropdownItemContent(ss)
            }
        )
    }
}
