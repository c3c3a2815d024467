/*
 * Decides, for each owner public key, whether to update the connected tool's location. A non-empty
 * key delegates to the manager with the stored arguments. An empty key emits a single placeholder
 * object instead.
 */
package com.welsafen.softwaresolutions.link.managers

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class PublicKeyConfigurationFunction(
    private val manager: ToolLockingSyncManager,
    private val bleLockNameOverride: String,
    private val operationTag: Boolean,
    private val retryCount: Int,
    private val keyName: String,
    private val accuracyMeters: String,
    private val tagSuffix: String,
    private val type: Double,
    private val typeId: Double,
    private val description: Double,
    private val silent: String
) : Function<String, Observable<Any>> {
    override fun apply(ownerPublicKey: String): Observable<Any> {
        // The key is passed as the second-to-last argument, between the stored values. The
        // placeholder keeps exactly one item flowing downstream when there is no key.
        return (if (ownerPublicKey.length > 0) manager.updateConnectedToolLocation2(
            bleLockNameOverride,
            operationTag,
            retryCount,
            keyName,
            accuracyMeters,
            tagSuffix,
            type,
            typeId,
            description,
            ownerPublicKey,
            silent
        ) else Observable.just(Any())
                )
    }
}
