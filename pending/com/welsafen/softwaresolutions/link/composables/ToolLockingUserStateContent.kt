package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingViewModel

/**
 * Replays ToolLockingUserStateComposable with its captured arguments when Compose restarts this
 * scope.
 */
internal class ToolLockingUserStateContent(private val viewModel: ToolLockingViewModel, private val changed: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, index: Int) {
        // Setting the low bit forces the call to run instead of skipping.
        ToolLockingUserStateComposable(viewModel, composer, updateChangedFlags(changed or 1))
    }
}
