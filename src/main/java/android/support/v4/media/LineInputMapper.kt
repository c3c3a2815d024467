package android.support.v4.media

import android.util.Base64
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager
import com.welsafen.softwaresolutions.link.model.genericTool.BleNonce
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel.Companion.SignedMessageType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Kind 27, the locking configuration's signature: with the nonce that the tool just gave, the
 * server signs the tool's locking configuration for the owner's public key. Emits the key paired
 * with the signed message, which the next step writes to the tool. The flag that the caller hands
 * in does not change the request.
 */
class LineInputMapper(
    private val manager: ToolLockingSyncManager,
    private val kind: Int,
    private val ownerPublicKey: String,
    private val flag: Boolean
) : Function<Any, Observable<Any>> {

    override fun apply(input: Any): Observable<Any> {
        val nonce = input as BleNonce
        return manager.fetchSignedMessage(
            SignedMessageType.LockingConfiguration.value,
            Base64.encodeToString(nonce.nonce, Base64.NO_WRAP),
            ownerPublicKey
        ).map { signedMessage -> Pair(ownerPublicKey, signedMessage) }
    }
}
