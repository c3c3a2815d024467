/*
 * Composable content object that renders TextForToolSoftwareVersion with the stored description,
 * separator and version strings, passed through unchanged and in that order.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

internal class TextForToolSoftwareVersionContent(private val fwDescription: String, private val separator: String, private val fwVersion: String, private val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextForToolSoftwareVersion(fwDescription, separator, fwVersion)
    }
}
