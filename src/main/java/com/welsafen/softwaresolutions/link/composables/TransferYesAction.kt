package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController

/**
 * @param viewModel Required param so that the transfer (yes) button has access to the function to call
 */
internal class TransferYesAction(
    private val viewModel: OwnershipTransferController
) : () -> Unit {

    override fun invoke() {
        with (viewModel) {
            // The decision is only sent while a network connection is present. Otherwise nothing
            // is sent, and the no-connection text becomes the popup message instead.
            if (LinkUtils.isNetworkConnected(application)) {
                sendOwnershipDecision(true)
            } else {
                stateFlow.value = stateFlow.value.copy(
                    popUpErrorMessage = application.getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
                )
            }
        }
    }
}
