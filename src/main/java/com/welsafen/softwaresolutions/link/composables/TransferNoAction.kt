package com.welsafen.softwaresolutions.link.composables

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController

/**
 * @param viewModel Required param so that the confirmation (no) decline button has access to the function to
 * call
 */
internal class TransferNoAction(
    private val viewModel: OwnershipTransferController
) : () -> Unit {

    override fun invoke() {
        with (viewModel) {
            // This uses the same offline check as the accept action. With no connection, false is
            // never sent, and the no-connection string is put into the popup message.
            if (LinkUtils.isNetworkConnected(application)) {
                sendOwnershipDecision(false)
            } else {
                stateFlow.value = stateFlow.value.copy(
                    popUpErrorMessage = application.getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
                )
            }
        }
    }
}
