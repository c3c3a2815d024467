/*
 * A SignedMessage holding BleEvent items; content defaults to empty and the signature is optional.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class BleEventListContent(
	content: String = "",
	signature: Signature? = null,
	var signatureMeta: SignatureMeta? = null,
	var events: List<BleEvent>
) : SignedMessage(content, signature)
