package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer

class ShowToolNotSyncedContent : (Composer, Int) -> Unit {

    /**
     * Holds no arguments, so every instance renders exactly the same content.
     */
    override fun invoke(p0: Composer, p1: Int) {
        ShowToolNotSynced()
    }

}
