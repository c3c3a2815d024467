package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.PublicKey
import com.welsafen.softwaresolutions.link.model.genericTool.BlePublicKeyConfiguration
import io.reactivex.rxjava3.functions.Function

/**
 * Saves an owner key read from the tool as a PublicKey row with the stored type, display name and
 * address, then passes the key string on.
 */
internal class PublicKeySaver(
    private val type: PublicKey.TypeEnum?,
    private val displayName: String?,
    private val bleAddress: Int,
    private val manager: ToolLockingSyncManager
) : Function<BlePublicKeyConfiguration, String> {
    override fun apply(keyResult: BlePublicKeyConfiguration): String {
        val publicKey = PublicKey(
            type,
            keyResult.ownerKey,
            displayName,
            bleAddress
        )
        val dao = manager.keyStore.databaseHelper.getDao(
            PublicKey::class.java
        )
        // The database write runs synchronously inside apply, on whatever thread the stream calls
        // it from.
        dao.createOrUpdate(publicKey)
        return keyResult.ownerKey
    }
}
