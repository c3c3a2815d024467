/*
 * Composable lambda object that draws the not-synced view and takes no arguments.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

class ShowToolNotSyncedContent : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ShowToolNotSynced()
    }

}
