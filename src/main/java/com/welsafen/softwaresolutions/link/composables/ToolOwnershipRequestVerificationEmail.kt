/*
 * Asks the server to resend the email-verification message for the account's email when invoked.
 * With no network it only writes a popup error into uiState. Otherwise it flags the request as in
 * progress, sends the request and then appends a fresh account-information fetch, keeping only
 * AccountInformationResponseDTO items. Results are observed on the main thread: one
 * AccountStatusConsumer handles each item and a second handles any error.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context

import androidx.compose.animation.core.x_2

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.AccountStatusConsumer
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.e_2

internal class ToolOwnershipRequestVerificationEmail(
    private val toolOwnershipFragmentViewModel: ConnectedToolViewModel
) : () -> Unit {
    override fun invoke() {
        val viewModel = this.toolOwnershipFragmentViewModel
        val context: Context = viewModel.application
        val isNetworkConnected = LinkUtils.isNetworkConnected(context)
        val uiState = viewModel.uiState
        if (!isNetworkConnected) {
            uiState.value = uiState.value.copy(
                popUpErrorMessage = context.getString(R.string.no_internet_connection_please_check_your_connection_and_try_again)
            )
        } else {
            uiState.value = uiState.value.copy(
                isEmailVerificationRequestInProgress = true
            )
            val accountManager = viewModel.deviceManager
            val email = accountManager.getEmail()
            // concatWith starts the account fetch only after the verification stream completes; if
            // that stream errors, the fetch never runs and the error consumer is called.
            accountManager.api.requestEmailVerification(email).concatMap(x_2(27))
                .concatWith(accountManager.getAccountInformation(false).ofType(AccountInformationResponseDTO::class.java))
                .subscribeOn(e_2.b).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    AccountStatusConsumer(
                        viewModel,
                        0
                    ),
                    AccountStatusConsumer(
                        viewModel,
                        1
                    )
                )
        }
    }

}
