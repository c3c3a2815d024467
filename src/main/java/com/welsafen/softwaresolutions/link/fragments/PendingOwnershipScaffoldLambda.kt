/*
 * Wraps the pending ownership content in a Material3 theme, giving the widget Material3 styling.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class PendingOwnershipScaffoldLambda(
    private val fragment: PendingOwnershipTransferRequestWidgetFragment,
) {

    @Composable
    operator fun invoke() {
        MaterialTheme {
            PendingOwnershipContentLambda(fragment)()
        }
    }
}
