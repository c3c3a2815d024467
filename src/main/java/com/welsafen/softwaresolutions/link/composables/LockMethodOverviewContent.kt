/*
 * Captures the five arguments of a LockMethodOverview call in an object that is itself a
 * composable lambda, so the call can be passed around and made later.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class LockMethodOverviewContent(
    private val lockMethodName: String,
    private val lockMethodValue: String,
    private val lockMethodUM: String,
    private val labelWidthState: MutableState<Int>,
    private val requiredWidth: Dp?
) : @Composable () -> Unit {

    /**
 * Composes the call again with the captured arguments.
 */
    @Composable
    override fun invoke() {
        LockMethodOverview(
            lockMethodName = lockMethodName,
            lockMethodValue = lockMethodValue,
            lockMethodUM = lockMethodUM,
            labelWidthState = labelWidthState,
            requiredWidth = requiredWidth
        )
    }


}
