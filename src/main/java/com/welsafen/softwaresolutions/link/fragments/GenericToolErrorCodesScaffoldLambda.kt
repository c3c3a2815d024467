/*
 * Wraps the error code content in the Material 2 theme, unlike the Material3 wrappers in this
 * package.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

internal class GenericToolErrorCodesScaffoldLambda(
    private val fragment: GenericToolErrorCodesFragment,
) {

    @Composable
    operator fun invoke() {
        MaterialTheme {
            GenericToolErrorCodesContentLambda(fragment)()
        }
    }
}
