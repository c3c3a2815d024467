package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class LockMethodOverviewContent(
    private val lockMethodName: String,
    private val lockMethodValue: String,
    private val lockMethodUM: String,
    private val labelWidthState: MutableState<Int>,
    private val requiredWidth: Dp?
) : (Composer, Int) -> Unit {

    /**
     * Ignores the composer and changed flags. It always renders LockMethodOverview with the values
     * captured when this instance was built.
     */
    override fun invoke(p0: Composer, p1: Int) {
        LockMethodOverview(
            lockMethodName = lockMethodName,
            lockMethodValue = lockMethodValue,
            lockMethodUM = lockMethodUM,
            labelWidthState = labelWidthState,
            requiredWidth = requiredWidth
        )
    }


}
