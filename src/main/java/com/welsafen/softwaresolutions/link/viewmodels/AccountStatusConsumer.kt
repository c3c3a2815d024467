/*
 * Handles the result of an email verification request for a ConnectedToolViewModel. Kind 0 handles
 * success and any other kind handles failure; both clear the in-progress flag. On success it
 * rereads the stored verification state and passes it to setDialogFlags.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.R
import io.reactivex.rxjava3.functions.Consumer

class AccountStatusConsumer(private val owner: ConnectedToolViewModel, private val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val s = owner.uiState.value
                owner.uiState.value = s.copy(
                    isEmailVerificationRequestInProgress = false
                )
                val isVerified = owner.deviceManager.appPreferences.preferences.getBoolean("KEY_ACCOUNT_IS_EMAIL_VERIFIED", false)
                val token = owner.deviceManager.appPreferences.preferences.getString("KEY_ACCOUNT_EMAIL_VERIFICATION_TOKEN", null)
                // A null or an empty stored token both count as no token.
                val hasToken = token != null && !token.isEmpty()
                owner.setDialogFlags(isVerified, hasToken, true)
            }
            else -> {
                // The failure path ignores t and shows the generic try-again message.
                val s = owner.uiState.value
                owner.uiState.value = s.copy(
                    isEmailVerificationRequestInProgress = false,
                    popUpErrorMessage = owner.application.getString(R.string.something_went_wrong_please_try_again)
                )
            }
        }
    }
}
