/*
 * Holds the outcome of a public key configuration read, either an error or parsed keys, and prints
 * the keys and signature fields, or "null" when none is set.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadPublicKeyConfigurationBleOperationResult(
    error: Throwable? = null,
    blePublicKeyConfiguration: BlePublicKeyConfiguration? = null
) : BleOperationResult(error) {
    var blePublicKeyConfiguration: BlePublicKeyConfiguration? = blePublicKeyConfiguration
    override fun toString(): String {
        // toString needs keyLevel and signature to be set; the !! throws NullPointerException
        // otherwise.
        return blePublicKeyConfiguration?.let {
            "signatureMeta(keyLevel = ${it.signatureMeta.keyLevel!!.value}, " +
                "nonce = ${it.signatureMeta.nonce}" + "}), " +
                "serviceKey = ${it.serviceKey}, " +
                "ownerKey = ${it.ownerKey}, " +
                "userKey = ${it.userKey}, " +
                "signedMessage(content = ${it.content}, signature = ${it.signature!!.value})"
        } ?: "null"
    }
}
