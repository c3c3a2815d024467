/*
 * Draws the pending ownership-transfer prompt from a State snapshot of the request status: an
 * optional please-wait dialog, an error pop-up, the request message and the accept and decline
 * buttons. Reading the State value during composition makes this content recompose whenever the
 * status changes. Clicks go to TransferYesAction or TransferNoAction, which either send the
 * decision through the controller or set popUpErrorMessage. A non-null message shows a one-button
 * dialog that carries ClearTransferRequestCommand, which sets the message back to null.
 */
package com.welsafen.softwaresolutions.link.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController
import com.welsafen.softwaresolutions.link.viewmodels.PendingOwnershipTransferRequestStatusViewModel

internal class PendingOwnershipTransferRequestContent(
    private val pendingOwnershipTransferRequestStatusViewModel: State<PendingOwnershipTransferRequestStatusViewModel>,
    private val viewModel: OwnershipTransferController
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val padding = 16f
        val controller = viewModel
        // Read once per composition, so every branch below sees the same status snapshot.
        val status = pendingOwnershipTransferRequestStatusViewModel.value
        Column(Modifier.padding(padding.dp)) {
            // The dialog is composed only while the flag is set, so clearing the flag removes it
            // on the next recomposition.
            if (status.isPleaseWaitDialogVisible) {
                PleaseWaitDialog()
            }

            val popUpErrorMsg = status.popUpErrorMessage
            if (popUpErrorMsg != null) {
                // The context and the OK label are read here because composition locals and
                // resources can't be read inside the LaunchedEffect coroutine.
                val context = LocalContext.current
                val okText = stringResource(R.string.ok)
                // Keyed on the message, so the dialog is shown once per distinct message rather
                // than on every recomposition; a different message restarts the effect and shows a
                // new dialog.
                LaunchedEffect(popUpErrorMsg) {
                    val command = ClearTransferRequestCommand(controller)
                    // The clear command is wrapped to serve as the dialog's single button action.
                    DialogHelper.createOneButtonDialog(context, null, popUpErrorMsg, okText, LambdaCommand(command, 0x0)).show()
                }
            }

            // The format string takes two arguments in order: the requester first, then the
            // requested date.
            val message = String.format(
                stringResource(R.string.someone_requested_ownership_of_this_tool_on_dec_6_2023_would_you_like_to_transfer_ownership_to_them),
                status.ownershipTransferRequestedBy, status.ownershipTransferRequestedDate
            )
            // The 16 padding value is reused here as the message text size.
            Text(
                message, Modifier.align(Alignment.CenterHorizontally), "#212121".parseHexColor(), toSp(padding),
                fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default
            )

            // Both buttons fill the width and are 50 high. A 16 spacer separates them from the
            // message and from each other.
            val buttonHeight = 50.dp
            Spacer(Modifier.height(padding.dp))
            // The accept button uses the accent colour with white text; TransferYesAction sends
            // true, or sets the no-connection error when offline.
            GenericButton(
                stringResource(R.string.yes_transfer_ownership), colorResource(R.color.colorAccent), Color.White,
                Modifier.fillMaxWidth().height(buttonHeight), TransferYesAction(controller)
            )
            Spacer(Modifier.height(padding.dp))
            // The decline button keeps the default transparent background, where the accept button
            // has its accent colour.
            GenericButton(
                buttonText = stringResource(R.string.no_decline_request),
                contentColor = "#4C4C4E".parseHexColor(),
                modifier = Modifier.fillMaxWidth().height(buttonHeight),
                onButtonClick = TransferNoAction(controller)
            )
        }
    }
}
