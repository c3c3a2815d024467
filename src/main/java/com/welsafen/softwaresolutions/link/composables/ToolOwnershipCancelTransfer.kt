/*
 * Cancels the connected tool's pending ownership transfer when invoked. With no network it only
 * writes a popup error into the view model's uiState. Otherwise it flags the cancellation as in
 * progress and reads the pending transfer id for the tool. It then builds an Rx chain: the cancel
 * API call, mapping of the response to a value or an error, retries, and an
 * OwnershipTransferMapper step. Results are observed on the main thread by an
 * OwnershipRequestObserver.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder
import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipRequestObserver
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferMapper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.e_2

internal class ToolOwnershipCancelTransfer(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel
) : () -> Unit {
    override fun invoke() {
        val viewModel = this.toolOwnershipFragmentViewModel
        val context: Context = viewModel.application
        val isNetworkConnected = LinkUtils.isNetworkConnected(context)
        val uiState = viewModel.uiState
        if (!isNetworkConnected) {
            // Without a network nothing is sent and the in-progress flag is left alone; copy keeps
            // every other uiState field unchanged.
            uiState.value = uiState.value.copy(
                popUpErrorMessage = context.getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
            )
        } else {
            // The flag is set before the request is built, and nothing in this class clears it
            // again.
            uiState.value = uiState.value.copy(
                isCancelOwnershipRequestInProgress = true
            )
            val serialNumber = viewModel.connectedToolSerialNumber
            val toolId = viewModel.connectedToolModel.id
            // The pending transfer id is read from the tool object created for the connected
            // tool's id and serial number.
            val userPendingOwnershipTransferId: String = viewModel.registeredToolManager.createToolForModel(
                toolId,
                serialNumber
            ).getUserPendingOwnershipTransferId()
            val ownershipManager = viewModel.toolApi
            // These casts to AccountManager and ApiHolder throw ClassCastException before any
            // request is made if the tool API holds objects of other types.
            val retryHandler = (ownershipManager.e as AccountManager).retryHandler
            // Errors produced by the response mapping reach retryWhen, so a failed cancel can be
            // retried under the account manager's handler before the observer sees it.
            val cancelRequest = (ownershipManager.owner as ApiHolder).apiService.get()
                .cancelOwnershipTransfer(userPendingOwnershipTransferId).concatMap(ResponseMapper.responseOrError.asStep())
                .retryWhen(retryHandler)
            val cancelAndUpdate = cancelRequest.concatMap(
                OwnershipTransferMapper(
                    viewModel,
                    4
                ).asStep()
            )
            // Nothing is sent until subscribe; observeOn delivers the observer's callbacks on the
            // main thread.
            cancelAndUpdate.subscribeOn(e_2.b).observeOn(AndroidSchedulers.mainThread()).subscribe(
                OwnershipRequestObserver(
                    viewModel,
                    1
                )
            )
        }
    }

}
