/*
 * Passes the modifier, title and dismiss callback through to DialogHeader; the modifier is the
 * empty Modifier when the caller gives none.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun DialogHeaderRecomposer(
    modifier: Modifier = Modifier,
    title: String,
    onDismissClick: () -> Unit
): Unit = DialogHeader(
    modifier = modifier,
    title = title,
    onDismissClick = onDismissClick
)
