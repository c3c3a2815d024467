/*
 * Wraps the tool parameter content in a Material3 theme.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class GenericToolParametersScaffoldLambda(
    private val fragment: GenericToolParametersFragment,
) {

    @Composable
    operator fun invoke() {
        MaterialTheme {
            GenericToolParametersContentLambda(fragment)()
        }
    }
}
