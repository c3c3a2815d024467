package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

class LockingIntentButtonContent(
    private val toolLockingWidgetFragmentViewModel: ToolLockingWidgetFragmentViewModel,
    private val modifier: Modifier,
    private val text: String,
    private val type: LockingIntentButtonType,
    private val isSelected: Boolean
) : (Composer, Int) -> Unit {

    /**
     * Renders LockingIntentButton with the constructor arguments. The changed flags are not
     * checked, so this wrapper never skips on its own.
     */
    override fun invoke(p0: Composer, p1: Int) {

        LockingIntentButton(
            toolLockingWidgetFragmentViewModel = toolLockingWidgetFragmentViewModel,
            modifier = modifier,
            text = text,
            type = type,
            isSelected = isSelected
        )


    }
}
