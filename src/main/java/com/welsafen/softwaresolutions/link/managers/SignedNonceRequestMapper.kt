package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.PublicKey
import com.welsafen.softwaresolutions.link.model.genericTool.BleNonce
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel.Companion.SignedMessageType
import functions.Mapper

/**
 * Maps a BleNonce to the next numbered request, followed by the signed message for the given key and message type.
 */
class SignedNonceRequestMapper(
    @JvmField val viewModel: ToolLockingSyncManager,
    @JvmField val keyType: PublicKey.TypeEnum,
    @JvmField val messageType: SignedMessageType,
) : Mapper<Any, Any> {
    /**
     * Each call takes the next value of the shared counter, so every request carries a new number,
     * sent as decimal text. The signed message follows in order once that request's response
     * arrives.
     */
    override fun apply(signedNonce: Any): Any {
        signedNonce as BleNonce

        return viewModel.mBleV4ToolCommunicationManagerBase
            .readPublicKeyConfiguration(viewModel.requestCounter.incrementAndGet().toString())
            .concatMap(
                SignedKeyMessageMapper(signedNonce, keyType, viewModel, messageType).asStep()
            )
    }
}
