/*
 * Draws the reminders screen from the view model's reminders flow, passing the fragment's flag
 * state and the click listener through unchanged.
 */
package com.welsafen.softwaresolutions.link.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.welsafen.softwaresolutions.link.composables.RemindersComposable

internal class RemindersFragmentContent(
    private val fragment: RemindersFragment,
    private val onClickListener: CallbackHolder
) {
    @Composable
    operator fun invoke() {
        // Each new list from the view model makes this content recompose.
        val reminders = fragment.mViewModel.remindersFlow.collectAsState()
        // The flag is read from its value at each composition instead of being collected like the
        // list.
        RemindersComposable(reminders.value, fragment.flagState.value, onClickListener)
    }
}
