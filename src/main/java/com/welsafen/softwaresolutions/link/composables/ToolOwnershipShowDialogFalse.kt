/*
 * Turns the view model's loading state off with setLoading(false); ToolOwnershipShowDialogTrue
 * turns it back on.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

internal class ToolOwnershipShowDialogFalse(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel
) : () -> Unit {
    override fun invoke() {
        this.toolOwnershipFragmentViewModel.setLoading(false)
    }

}
