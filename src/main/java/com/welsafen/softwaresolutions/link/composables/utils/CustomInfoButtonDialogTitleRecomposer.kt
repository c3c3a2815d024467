/*
 * Forwards the title and close callback unchanged to CustomInfoButtonDialogTitle, with no layout
 * or state of its own.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.Composable

@Composable
internal fun CustomInfoButtonDialogTitleRecomposer(
    title: String,
    onCloseClick: () -> Unit
): Unit = CustomInfoButtonDialogTitle(
    title = title,
    onCloseClick = onCloseClick
)
