package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * Signed public key configuration holding the service, owner and user keys.
 */
class BlePublicKeyConfiguration(
    content: String = "",
    signature: Signature,
    var signatureMeta: SignatureMeta,
    var serviceKey: String,
    var ownerKey: String,
    var userKey: String,
) : SignedMessage(content, signature)
