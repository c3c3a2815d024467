/*
 * Signed message carrying signature metadata and a nonce as raw bytes.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class BleNonce(
    content: String = "",
    signature: Signature,
    var signatureMeta: SignatureMeta,
    var nonce: ByteArray
) : SignedMessage(content, signature)
