package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.OwnershipInformationPopup
import com.welsafen.softwaresolutions.link.composables.utils.annotatedStringWithInfoIcon
import com.welsafen.softwaresolutions.link.composables.utils.nonScaledSp
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.viewmodels.ConnectedToolViewModel

/**
 * Ownership section of the connected-tool screen, driven entirely by the view model's uiState. It
 * shows a loading row, then either the Yes/No owner choice with status text or, for an
 * unregistered tool, explanatory text only.
 */
@Composable
fun ToolOwnershipComponentComposable(
    toolOwnershipFragmentViewModel: ConnectedToolViewModel
) {
    val uiState = toolOwnershipFragmentViewModel.uiState.collectAsState()
    val textColor = Color.Black
    val ownershipTitle = stringResource(R.string.ownership)
    val ownershipInformation = stringResource(R.string.only_one_link_account_can_be_the_owner_at_a_time_only_an_owner_can_change_the_tool_locking_settings_you_can_register_a_tool_without_having_the_owner_role)
    // Whether the ownership information dialog opened from the question's info icon is shown
    val showOwnershipInformation = remember { mutableStateOf(false) }
    // The question text uses half alpha when selection is disabled, matching the 0.5 alpha applied
    // to the Yes/No group below.
    val annotatedStringAndInlineContentMap = annotatedStringWithInfoIcon(
        stringResource(R.string.are_you_the_owner_of_this_tool),
        { showOwnershipInformation.value = true },
        if (uiState.value.isOwnershipSelectionEnabled()) textColor else textColor.copy(alpha = 0.5f)
    )
    // Clearing the flag removes the popup from composition on the next recomposition.
    val onCloseDialog = { showOwnershipInformation.value = false }
    if (showOwnershipInformation.value) {
        OwnershipInformationPopup(ownershipTitle, ownershipInformation, onCloseDialog)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // One wait dialog covers all three ownership calls; it stays up while any of them is in
        // flight.
        if (uiState.value.isSettingOwnershipInProgress ||
            uiState.value.isRequestingOwnershipInProgress ||
            uiState.value.isCancelOwnershipRequestInProgress
        ) { pleaseWaitDialog() }
        // Dismissing the email confirmation refreshes tool status so the verification state is
        // re-read.
        if (uiState.value.shouldDisplayEmailVerificationSendConfirmation) { EmailConfirmationSentPopup({ toolOwnershipFragmentViewModel.refreshToolStatus() }) }
        uiState.value.popUpErrorMessage?.let { message ->
            val command = { toolOwnershipFragmentViewModel.refreshToolStatus() }
            // This is built and shown during composition whenever popUpErrorMessage is non-null.
            // Its single button refreshes tool status.
            DialogHelper.createOneButtonDialog(
                LocalContext.current,
                null,
                message,
                stringResource(R.string.ok),
                { _, _ -> command() }
            ).show()
        }

        // Title
        Text(
            text = stringResource(R.string.ownership).uppercase(Locale.current.platformLocale),
            color = parseHexColor("#2d3840"),
            fontSize = nonScaledSp(14f),
            letterSpacing = 0.6.sp
        )

        // While ownership status loads, a spinner replaces the whole status section, so no stale
        // Yes/No state or message is shown.
        if (uiState.value.isLoadingOwnershipStatus) {
            Spacer(Modifier.size(15.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = colorResource(R.color.colorAccent),
                    strokeWidth = 3.dp
                )
                Spacer(Modifier.size(10.dp))
                Text(
                    text = stringResource(R.string.please_wait),
                    color = parseHexColor("#212121"),
                    fontSize = nonScaledSp(14f)
                )
            }
        } else {
            // The Yes/No choice only exists for a registered tool. Unregistered tools get
            // explanatory text from the branch below instead.
            Column {
                if (uiState.value.isToolRegistered) {
                    Spacer(Modifier.size(15.dp))
                    Text(
                        text = annotatedStringAndInlineContentMap.first,
                        fontSize = nonScaledSp(16f),
                        fontWeight = FontWeight.Medium,
                        inlineContent = annotatedStringAndInlineContentMap.second
                    )
                    Spacer(Modifier.size(16.dp))
                    // Disabled selection dims the whole group to half opacity. The rows' clickable
                    // and the checkboxes are also disabled, so taps are ignored, not just greyed.
                    Column(Modifier.alpha(if (uiState.value.isOwnershipSelectionEnabled()) 1f else 0.5f)) {
                        // The whole row is the tap target. Tapping Yes always calls
                        // setOwnership(true), even if it is already checked.
                        Row(
                            modifier = Modifier.clickable(
                                enabled = uiState.value.isOwnershipSelectionEnabled(),
                                onClick = { toolOwnershipFragmentViewModel.setOwnership(true) }
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // With onCheckedChange null, the checkbox only displays state, and
                            // clicks go to the row's clickable.
                            Checkbox(
                                checked = uiState.value.isMarkedAsOwner,
                                onCheckedChange = null,
                                enabled = uiState.value.isOwnershipSelectionEnabled(),
                                colors = CheckboxDefaults.colors(checkedColor = parseHexColor("#3C9BEF"))
                            )
                            Spacer(Modifier.size(9.dp))
                            Text(
                                text = stringResource(R.string.yes),
                                color = textColor,
                                fontSize = nonScaledSp(16f),
                                fontWeight = FontWeight.Medium
                            )
                        }
                        Spacer(Modifier.size(15.dp))
                        Row(
                            modifier = Modifier.clickable(
                                enabled = uiState.value.isOwnershipSelectionEnabled(),
                                onClick = { toolOwnershipFragmentViewModel.setOwnership(false) }
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Yes and No are driven by one flag, so exactly one of them is always
                            // checked.
                            Checkbox(
                                checked = !uiState.value.isMarkedAsOwner,
                                onCheckedChange = null,
                                enabled = uiState.value.isOwnershipSelectionEnabled(),
                                colors = CheckboxDefaults.colors(checkedColor = parseHexColor("#3C9BEF"))
                            )
                            Spacer(Modifier.size(9.dp))
                            Text(
                                text = stringResource(R.string.no),
                                color = textColor,
                                fontSize = nonScaledSp(16f),
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
            // Branch order sets priority. Registration comes first, then email verification, then
            // another user's pending request, then the request or cancel actions, then
            // connectivity and tool connection. Only the first matching message is shown.
            if (!uiState.value.isToolRegistered) {
                if (uiState.value.isOwnedBySomeoneElse) {
                    StyledText(stringResource(R.string.this_tool_is_owned_by_someone_else_after_you_register_it_you_can_request_ownership_transfer_if_you_are_the_owner_of_the_tool))
                } else {
                    StyledText(stringResource(R.string.tool_locking_features_will_be_available_for_the_tool_owner_you_can_access_these_features_by_claiming_ownership_in_the_top_right_menu_on_the_next_screen_after_registering))
                }
            } else if (!uiState.value.isEmailVerified) {
                // Without internet, the offline message replaces the send-email button, since
                // sending cannot proceed.
                if (!uiState.value.isInternetAvailable) {
                    StyledText(stringResource(R.string.no_internet_connection_please_check_your_connection_and_try_again))
                } else {
                    StyledText(stringResource(R.string.your_email_is_not_verified_before_you_can_claim_ownership_of_this_tool_we_need_to_verify_your_email))
                    Spacer(Modifier.size(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (uiState.value.isVerificationEmailSent) {
                            Text(
                                text = stringResource(R.string.verification_email_sent),
                                color = parseHexColor("#6B6B6B"),
                                fontSize = nonScaledSp(13f),
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(Modifier.size(16.dp))
                        }
                        // After one email has been sent, the same button resends it.
                        val buttonText = if (uiState.value.isVerificationEmailSent) {
                            stringResource(R.string.resend_email)
                        } else {
                            stringResource(R.string.send_verification_email)
                        }
                        ownershipActionsCustomButton(buttonText, { toolOwnershipFragmentViewModel.sendVerificationEmail() })
                    }
                }
            } else if (uiState.value.hasPendingOwnerRequest && !uiState.value.isRequestedByCurrentUser) {
                StyledText(stringResource(R.string.this_tool_already_has_a_pending_owner_request_from_another_user))
            } else if (uiState.value.isOwnedBySomeoneElse || uiState.value.isOwnershipRequested) {
                Spacer(Modifier.size(16.dp))
                Text(
                    text = stringResource(R.string.this_tool_already_has_an_owner_if_you_are_the_new_owner_you_can_request_ownership),
                    color = textColor,
                    fontSize = nonScaledSp(14f),
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.size(12.dp))
                // The current user's own request shows its date and a cancel action. Otherwise
                // they are offered a new request.
                if (uiState.value.isOwnershipRequested) {
                    // A missing request date falls back to the literal "unknown" rather than
                    // leaving the placeholder empty.
                    Text(
                        text = stringResource(R.string.ownership_requested_on, uiState.value.ownershipRequestDate ?: "unknown"),
                        color = textColor,
                        fontSize = nonScaledSp(14f),
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.size(12.dp))
                    ownershipActionsCustomButton(stringResource(R.string.cancel_request), { toolOwnershipFragmentViewModel.cancelOwnershipRequest() })
                } else {
                    ownershipActionsCustomButton(stringResource(R.string.request_ownership), { toolOwnershipFragmentViewModel.requestOwnership() })
                }
            } else if (!uiState.value.isInternetAvailable) {
                StyledText(stringResource(R.string.no_internet_connection_please_check_your_connection_and_try_again))
            } else if (!uiState.value.isConnectedToTool && !uiState.value.isRequestedByCurrentUser && !uiState.value.isOwnedBySomeoneElse) {
                StyledText(stringResource(R.string.you_need_to_be_connected_to_the_tool_in_order_to_mark_it_as_owned))
            }
        }
        Spacer(Modifier.size(16.dp))
        // The divider is drawn only under a registered tool's section, matching where the Yes/No
        // choice appears.
        if (uiState.value.isToolRegistered) {
            Divider(thickness = 1.dp)
        }
    }
}
