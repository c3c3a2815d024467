/*
 * Immutable snapshot of the ownership screen. It holds registration, ownership, pending-request,
 * connectivity, progress and email-verification flags, plus an optional error message and checks
 * derived from those flags.
 */
package com.welsafen.softwaresolutions.link.viewmodels

data class OwnershipStatusViewModel(
    val isToolRegistered: Boolean,
    val isUserTheCurrentOwner: Boolean,
    val isOptionOwnedSelected: Boolean,
    val isTheToolOwnedBySomeoneElse: Boolean,
    val ownershipRequestDate: String?,
    val isOwnershipRequestPendingForCurrentUser: Boolean,
    val isOwnershipRequestPendingForSomeoneElse: Boolean,
    @JvmField val isBLEConnectedToTheTool: Boolean,
    val isConnectedToTheInternet: Boolean,
    val isLoadingOwnershipStatus: Boolean,
    val isRequestingOwnershipInProgress: Boolean,
    val isCancelOwnershipRequestInProgress: Boolean,
    val isEmailVerificationRequestInProgress: Boolean,
    val isEmailVerified: Boolean,
    val isEmailVerificationSent: Boolean,
    val shouldDisplayEmailVerificationSendConfirmation: Boolean,
    val popUpErrorMessage: String?
) {

    /** Whether "owned" is the chosen ownership option. */
    val hasOwnership: Boolean
        get() = isOptionOwnedSelected

    /** Whether the user holds the owner's role on the tool now. */
    val isOwnerRole: Boolean
        get() = isUserTheCurrentOwner

    /** Whether the ownership status has finished loading. */
    fun isLoaded(): Boolean = !isLoadingOwnershipStatus

    /**
     * Every check must pass: email verified, tool registered, internet available, not owned by
     * someone else, and no request of the user's own pending. A BLE link is needed only for
     * non-owners, and another user's pending request blocks only non-owners. Example: an owner
     * with no BLE link and another user's request pending, with all other checks passing, gets
     * true.
     */
    fun canRequestOwnership(): Boolean =
        (isEmailVerified && isToolRegistered &&
                !isTheToolOwnedBySomeoneElse && (isBLEConnectedToTheTool || isUserTheCurrentOwner) &&
                !isOwnershipRequestPendingForCurrentUser && (!isOwnershipRequestPendingForSomeoneElse || isUserTheCurrentOwner) && isConnectedToTheInternet)
}
