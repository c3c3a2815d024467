package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterViewModel

/**
 * The same list instance is passed again on restart, so later edits to it are seen.
 */
internal class ToolParametersContent(private val toolParametersList: java.util.ArrayList<ToolParameterViewModel?>, private val changed: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, index: Int) {
        ToolParametersComposable(toolParametersList, composer, updateChangedFlags(changed or 1))
    }
}
