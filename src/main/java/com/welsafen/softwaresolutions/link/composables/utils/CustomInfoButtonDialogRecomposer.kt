/*
 * Passes the title, description and close callback straight through to CustomInfoButtonDialog and
 * adds no layout or state of its own.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.Composable

@Composable
internal fun CustomInfoButtonDialogRecomposer(
    title: String,
    description: String,
    onCloseDialog: () -> Unit
): Unit = CustomInfoButtonDialog(
    title = title,
    description = description,
    onCloseDialog = onCloseDialog
)
