/*
 * Wraps the notifications list content in a Material3 theme.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class LinkNotificationsListScaffoldLambda(
    private val fragment: LinkNotificationsListFragment,
) {

    @Composable
    operator fun invoke() {
        MaterialTheme {
            LinkNotificationsListContentLambda(fragment)()
        }
    }
}
