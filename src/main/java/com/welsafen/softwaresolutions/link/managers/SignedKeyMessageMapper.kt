/*
 * Builds a signed message for a tool. Apply receives the tool's key configuration, picks the key
 * for the requested type, Base64-encodes the stored nonce, and passes these with the message type
 * value to signer.fetchSignedMessage, returning its result.
 */
package com.welsafen.softwaresolutions.link.managers

import android.util.Base64

import com.welsafen.softwaresolutions.link.model.PublicKey
import com.welsafen.softwaresolutions.link.model.genericTool.BleNonce
import com.welsafen.softwaresolutions.link.model.genericTool.BlePublicKeyConfiguration
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel.Companion.SignedMessageType

class SignedKeyMessageMapper(val nonce: BleNonce,
    val keyType: PublicKey.TypeEnum,
    val signer: ToolLockingSyncManager,
    val messageType: SignedMessageType
) : i6.o_2<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        // Pick the tool's stored key matching the requested key type.
        val publicKeys = input as BlePublicKeyConfiguration
        // NO_WRAP produces the encoding as one line with no line breaks.
        val encodedNonce =
            Base64.encodeToString(nonce.nonce, Base64.NO_WRAP)

        // Any key type other than user or owner selects the service key.
        val publicKey = when (keyType) {
            PublicKey.TypeEnum.USER_KEY -> publicKeys.userKey
            PublicKey.TypeEnum.OWNER_KEY -> publicKeys.ownerKey
            else ->publicKeys.serviceKey
        }

        return signer.fetchSignedMessage(
            messageType.value,
            encodedNonce,
            publicKey
        )
    }
}
