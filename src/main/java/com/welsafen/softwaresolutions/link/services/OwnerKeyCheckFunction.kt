/*
 * Sits between the wait for a connected state and the locking steps, and makes sure the key store
 * holds an owner public key for the tool. The lookup uses the serial number, the model id and the
 * OWNER_KEY type. If no key is found, the key value is requested and passed to
 * BackgroundLockFunction kind 0 for the location update.
 */
package com.welsafen.softwaresolutions.link.services

import com.welsafen.softwaresolutions.link.model.PublicKey
import h6.n_2
import i6.o_2
import com.welsafen.softwaresolutions.link.managers.asStep

// Requests the owner public key only when it is not stored yet
class OwnerKeyCheckFunction(
    val lockingService: ToolLockingService,
    val lockableTool: LockableTool
) : o_2<Any, Any> {
    override fun apply(_ignore: Any): Any {
       // The input is the connection state passed by ToolFilter's check, so it must be a Number or
       // the cast throws.
       val _dont_care: Int = (_ignore as Number).toInt()
        var hasKey = lockingService.genericV4Manager.keyStore.findPublicKey(
            lockableTool.genericBLETool.serialNumber,
            lockableTool.genericBLETool.toolModelId,
            PublicKey.TypeEnum.OWNER_KEY
        ) != null

        if (hasKey) {
            return n_2.just(Any())
        }

        var keyRequester =
            lockingService.genericV4Manager.getOwnerPublicKeyValue(
                lockableTool.genericBLETool.toolModelId,
                lockableTool.genericBLETool.serialNumber,
                true
            )
        return keyRequester.concatMap(BackgroundLockFunction(lockingService, lockableTool).asStep())
    }
}
