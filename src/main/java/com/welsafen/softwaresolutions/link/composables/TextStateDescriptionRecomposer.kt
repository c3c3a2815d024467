/*
 * Composable wrapper that, when invoked, calls addTextStateDescription with the description text
 * captured at construction.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

internal class TextStateDescriptionRecomposer(
    private val textDescription: String,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        addTextStateDescription(
            textDescription
        )
    }

}
