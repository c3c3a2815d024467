package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

/**
 * Holds every argument of ToolParameterItem so a restart calls it unchanged, defaults included.
 */
internal class ToolParameterItemContent(private val toolParameterViewModel: ToolParameterViewModel, private val modifier: Modifier, private val changed: Int, private val defaults: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, index: Int) {
        // defaults passes through untouched; only changed gets the forced low bit.
        ToolParameterItem(toolParameterViewModel, modifier, composer, updateChangedFlags(changed or 1), defaults)
    }
}
