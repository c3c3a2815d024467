/*
 * Wraps the firmware update content in a Material3 theme so the section is styled consistently.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class GenericToolFirmwareUpdateScaffoldLambda(
    private val fragment: GenericToolFirmwareUpdateAvailableFragment,
) {

    @Composable
    operator fun invoke() {
        MaterialTheme {
            GenericToolFirmwareUpdateContentLambda(fragment)()
        }
    }
}
