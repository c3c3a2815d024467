/*
 * Holds the outcome of a nonce read, either an error or a parsed BleNonce, and prints the nonce's
 * fields as text, or "null" when no nonce is set.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadNonceBleOperationResult(
    error: Throwable? = null,
    bleNonce: BleNonce? = null
) : BleOperationResult(error) {
    var bleNonce: BleNonce? = bleNonce
    override fun toString(): String {
        return bleNonce?.let {
            "signatureMeta(keyLevel = ${it.signatureMeta.keyLevel!!.value}, " +
                "nonce = ${it.signatureMeta.nonce}" + "}), " +
                "nonce = ${it.nonce}, " +
                "signedMessage(content = ${it.content}, signature = ${it.signature!!.value})"
        } ?: "null"
    }
}
