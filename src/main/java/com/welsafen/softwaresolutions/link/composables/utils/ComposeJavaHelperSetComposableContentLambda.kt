/*
 * Wraps a UtilsMarker as a composable lambda that, when invoked, passes the current composer and 1
 * to its internalCall.
 */
package com.welsafen.softwaresolutions.link.composables.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

internal class ComposeJavaHelperSetComposableContentLambda(
    private val content: UtilsMarker
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Hands the current composer to the Java-written content.
        content.internalCall(currentComposer, 1)
    }
}
