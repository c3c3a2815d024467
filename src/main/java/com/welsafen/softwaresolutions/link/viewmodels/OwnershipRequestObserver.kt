/*
 * Handles results and errors for ConnectedToolViewModel, with viewId choosing the flow: 0 is a
 * plain load, 1 cancels an ownership request, 2 requests ownership, and any other id (3 by
 * default) takes a Boolean connection flag. For ids 0 to 2, onNext casts the item to
 * ConnectedToolResponseDto, copies its id and userHasOwnerRights into the view model, clears
 * loading and passes the DTO to updateOwnershipState. Ids 1 and 2 also log analytics and clear
 * their own in-progress flag in uiState. That state must already hold an OwnershipStatusViewModel,
 * or the cast throws.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolResponseDto
import io.reactivex.rxjava3.observers.b_2

class OwnershipRequestObserver(private val viewModel: ConnectedToolViewModel, private val viewId: Int = 3) :
    b_2<Any>() {
    override fun onError(e: Throwable) {
        // Id 0 only stops loading, while ids above 2 ignore errors entirely.
        when (viewId) {
            0 -> {
                viewModel.setLoading(false)
            }

            1 -> {
                // The fourth argument is false on error and true in onNext, and the throwable is
                // passed only from here.
                viewModel.sendConnectionAnalytics(
                    "Cancel Ownership Request",
                    "CancelOwnershipRequest-Click",
                    false,
                    false, e)

                // copy keeps every other field and changes only the in-progress flag and the popup
                // message, so the user sees the generic retry text.
                val updatedState = (viewModel.uiState.value as OwnershipStatusViewModel).copy(
                    isCancelOwnershipRequestInProgress = false,
                    popUpErrorMessage = viewModel.application.getString(
                        R.string.something_went_wrong_please_try_again))
                viewModel.uiState.value = updatedState
            }

            2 -> {
                viewModel.sendConnectionAnalytics(
                    "Request Ownership",
                    "RequestOwnership-Click",
                    true,
                    false, e)

                val updatedState = (viewModel.uiState.value as OwnershipStatusViewModel).copy(
                    isRequestingOwnershipInProgress = false,
                    popUpErrorMessage = viewModel.application.getString(
                        R.string.something_went_wrong_please_try_again))
                viewModel.uiState.value = updatedState
            }
        }
    }

    override fun onComplete() {
        // Only id 0 reacts to completion, and by then onNext may already have cleared loading.
        when (viewId) {
            0 -> {
                viewModel.setLoading(false)
            }
        }
    }

    override fun onNext(t: Any) {
        when (viewId) {
            0 -> {
                val dto = t as ConnectedToolResponseDto
                // pendingCount takes the DTO's id field as it stands.
                viewModel.pendingCount = dto.id
                viewModel.isConnected = dto.userHasOwnerRights
                viewModel.setLoading(false)
                val deviceManager = viewModel.deviceManager
                // A missing preference counts as not verified.
                val isEmailVerified = deviceManager.appPreferences.preferences
                    .getBoolean("KEY_ACCOUNT_IS_EMAIL_VERIFIED", false)
                val preferenceStore = deviceManager.appPreferences
                // The second flag is true only when a verification token is stored and non-empty,
                // and the third is always false here.
                viewModel.setDialogFlags(isEmailVerified,
                    !preferenceStore.preferences.getString("KEY_ACCOUNT_EMAIL_VERIFICATION_TOKEN", null)
                        .isNullOrEmpty(),
                    false)
                viewModel.updateOwnershipState(dto)
            }

            1 -> {
                val dto = t as ConnectedToolResponseDto
                viewModel.sendConnectionAnalytics(
                    "Cancel Ownership Request",
                    "CancelOwnershipRequest-Click",
                    false,
                    true, null)

                // The in-progress flag is reset before the DTO is applied, so it is cleared even
                // if the later calls change other state.
                var updatedState = (viewModel.uiState.value as OwnershipStatusViewModel).copy(
                    isCancelOwnershipRequestInProgress = false)
                viewModel.uiState.value = updatedState
                viewModel.pendingCount = dto.id
                viewModel.isConnected = dto.userHasOwnerRights
                viewModel.setLoading(false)
                viewModel.updateOwnershipState(dto)
            }

            2 -> {
                val dto = t as ConnectedToolResponseDto
                viewModel.sendConnectionAnalytics(
                    "Request Ownership",
                    "RequestOwnership-Click",
                    true,
                    true, null
                )
                // Same order as the cancel flow, but this resets the request flag.
                var updatedState = (viewModel.uiState.value as OwnershipStatusViewModel).copy(
                    isRequestingOwnershipInProgress = false)
                viewModel.uiState.value = updatedState
                viewModel.pendingCount = dto.id
                viewModel.isConnected = dto.userHasOwnerRights
                viewModel.setLoading(false)
                viewModel.updateOwnershipState(dto)
            }

            else -> {
                // Ids above 2 expect the poll's Boolean, whether the tool is connected.
                val booleanValue = t as Boolean
                // Only the BLE connection flag changes, and the rest of the state is carried over.
                val updatedState = (viewModel.uiState.value as OwnershipStatusViewModel).copy(
                    isBLEConnectedToTheTool = booleanValue)
                viewModel.uiState.value = updatedState
            }
        }
    }
}
