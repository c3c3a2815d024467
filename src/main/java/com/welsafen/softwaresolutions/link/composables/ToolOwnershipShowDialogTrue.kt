/*
 * Turns the view model's loading state on with setLoading(true); ToolOwnershipShowDialogFalse
 * turns it off again.
 */
package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

internal class ToolOwnershipShowDialogTrue(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel
) : () -> Unit {
    override fun invoke() {
        this.toolOwnershipFragmentViewModel.setLoading(true)
    }

}
