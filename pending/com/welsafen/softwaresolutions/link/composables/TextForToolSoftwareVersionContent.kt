package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restarts TextForToolSoftwareVersion with the three captured strings, in their original order.
 */
internal class TextForToolSoftwareVersionContent(private val fwDescription: String, private val separator: String, private val fwVersion: String, private val changed: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, index: Int) {
        TextForToolSoftwareVersion(fwDescription, separator, fwVersion, composer, updateChangedFlags(changed or 1))
    }
}
