package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import android.support.v4.media.session.h_2

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.x1_2
import androidx.compose.material.m5_2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.n2_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.node.g
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.text.font.k_2

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.composables.utils.toSp
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.viewmodels.OwnershipTransferController
import com.welsafen.softwaresolutions.link.viewmodels.PendingOwnershipTransferRequestStatusViewModel

import java.util.Arrays

import n7.l_2

internal class PendingOwnershipTransferRequestContent(
    private val pendingOwnershipTransferRequestStatusViewModel: n2_2,
    private val viewModel: OwnershipTransferController
) : (j_2, Int) -> Unit {

    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // changed and 0xb equals 2 only when bit 1 is set and bits 0 and 3 are clear. For example,
        // 2 and 6 pass, while 3 and 10 do not.
        val canSkip = changed and 0xb == 2
        if (canSkip && (composer as n_2).A()) {
            composer.O()
            return
        }

        val baseModifier = androidx.compose.ui.n_2.c
        val padding = 16f
        val paddedModifier = androidx.compose.foundation.layout.b_2.u(baseModifier, padding)
        val controller = viewModel
        val columnPolicy = androidx.compose.foundation.layout.s_2.a(
            androidx.compose.foundation.layout.j_2.c,
            androidx.compose.ui.b_2.v,
            composer,
            0
        )
        val keyHash = (composer as n_2).P
        val localMap = composer.m()
        val modifier = androidx.compose.ui.a_2.d(composer, paddedModifier)
        val nodeFactory = g.b
        // Create the column node on first composition, reuse it otherwise
        composer.Y()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.h0()
        }
        c_2.Z(composer, columnPolicy, g.g)
        c_2.Z(composer, localMap, g.f)
        val setKeyHash = g.j
        if (composer.O || composer.K() != keyHash) {
            androidx.privacysandbox.ads.adservices.java.internal.a_2.x(keyHash, composer, keyHash, setKeyHash)
        }
        c_2.Z(composer, modifier, g.d)

        composer.V(1374253435)
        // The please-wait dialog is emitted only while isPleaseWaitDialogVisible is true in the
        // current state value.
        if (((pendingOwnershipTransferRequestStatusViewModel.value) as PendingOwnershipTransferRequestStatusViewModel).isPleaseWaitDialogVisible) {
            PleaseWaitDialog(null, composer, 0, 1)
        }
        composer.p(false)

        val popUpErrorMsg = ((pendingOwnershipTransferRequestStatusViewModel.value) as PendingOwnershipTransferRequestStatusViewModel).popUpErrorMessage
        composer.V(1374253654)
        // A non-null popUpErrorMessage shows a one-button dialog. Its OK runs
        // ClearTransferRequestCommand, which sets the message to null, so the next pass shows no
        // dialog.
        if (popUpErrorMsg != null) {
            val command = ClearTransferRequestCommand(controller)
            val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
            val okText = h_2.b0(composer, R.string.ok)
            val genericLCommand = LambdaCommand(command, 0x0)
            DialogHelper.createOneButtonDialog(context, null, popUpErrorMsg, okText, genericLCommand).show()
        }
        composer.p(false)

        val alignment = androidx.compose.ui.b_2.x
        val horizontalAlign = HorizontalAlignElement(alignment)
        // The format string takes two arguments in order: the requester first, then the requested
        // date. Arrays.copyOf with length 2 passes exactly these two.
        val message = String.format(
            h_2.b0(composer, R.string.someone_requested_ownership_of_this_tool_on_dec_6_2023_would_you_like_to_transfer_ownership_to_them),
            *Arrays.copyOf(arrayOf<Any?>((pendingOwnershipTransferRequestStatusViewModel.value as PendingOwnershipTransferRequestStatusViewModel).ownershipTransferRequestedBy, (pendingOwnershipTransferRequestStatusViewModel.value as PendingOwnershipTransferRequestStatusViewModel).ownershipTransferRequestedDate), 2)
        )
        // The 16f padding value is reused here as the message text size, converted through toSp.
        val hArr4 = toSp(padding, composer)
        val resColor = androidx.compose.ui.text.font.s_2.f
        val resColor2 = k_2.a
        m5_2.b(
            message,
            horizontalAlign,
            "#212121".parseHexColor(),
            hArr4,
            null,
            resColor,
            resColor2,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            196608,
            0,
            130960
        )

        // Spacer between the message and the buttons
        androidx.compose.foundation.layout.b_2.e(composer, x1_2.e(baseModifier, padding))
        val yesText = h_2.b0(composer, R.string.yes_transfer_ownership)
        val darkAccentColor = l_2.e(composer, R.color.colorAccent)
        val onTextColor = w_2.d
        val fullWidth = x1_2.c(baseModifier, 1.0f)
        // Both buttons fill the width and are 50f high. A 16f spacer separates them from the
        // message and from each other.
        val buttonHeight = 50f
        GenericButton(yesText, darkAccentColor, onTextColor, x1_2.e(fullWidth, buttonHeight), TransferYesAction(controller), composer, 3456, 0)
        androidx.compose.foundation.layout.b_2.e(composer, x1_2.e(baseModifier, padding))
        // The decline button passes 0L as its background and a default of 2, where the accept
        // button passes its accent colour and 0.
        GenericButton(
            h_2.b0(composer, R.string.no_decline_request),
            0L,
            "#4C4C4E".parseHexColor(),
            x1_2.e(x1_2.c(baseModifier, 1.0f), buttonHeight),
            TransferNoAction(controller),
            composer,
            3072,
            2
        )
        composer.p(true)
    }
}
