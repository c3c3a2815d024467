/*
 * Starts an ownership request for the connected tool when invoked. Two checks run in order: first
 * the tool must be connected, then the network must be reachable. A failed check only writes the
 * matching popup error into uiState. When both pass, it flags the request as in progress and
 * subscribes to the personal-organization load, with results observed on the main thread by an
 * OwnershipRequestObserver.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipRequestObserver
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferMapper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.e_2

internal class ToolOwnershipRequestOwnership(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel
) : () -> Unit {
    override fun invoke() {
        val viewModel = this.toolOwnershipFragmentViewModel
        val serialNumber = viewModel.connectedToolSerialNumber
        // The tool's address is looked up by its serial number, as the ownership poll does (mapper kind 9).
        val isToolConnected = (OwnershipTransferMapper(viewModel).apply(serialNumber) as Observable<*>).blockingFirst() as Boolean
        // blockingFirst above blocks the calling thread until the first value arrives and throws
        // if the stream ends empty; the cast assumes that value is a Boolean.
        val uiState = viewModel.uiState
        val context: Context = viewModel.application
        if (!isToolConnected) {
            uiState.value = uiState.value.copy(
                popUpErrorMessage = context.getString(R.string.you_need_to_be_connected_to_the_tool_in_order_to_request_ownership)
            )
        } else if (!LinkUtils.isNetworkConnected(context)) {
            uiState.value = uiState.value.copy(
                popUpErrorMessage = context.getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
            )
        } else {
            // Set before subscribing and not cleared in this class.
            uiState.value = uiState.value.copy(
                isRequestingOwnershipInProgress = true
            )
            viewModel.loadPersonalOrganization().subscribeOn(e_2.b).observeOn(AndroidSchedulers.mainThread()).subscribe(
                OwnershipRequestObserver(
                    viewModel,
                    2
                )
            )
        }
    }

}
