/*
 * Holds the outcome of reading an active event list: either a failure passed to BleOperationResult
 * or parsed BleEventListContent, which toString renders as one log-friendly string.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadActiveEventListContentBleOperationResult(
    t: Throwable? = null,
    var bleEventListContent: BleEventListContent? = null
) : BleOperationResult(t) {

    override fun toString(): String {
        // Null content prints just "null". Otherwise the signature part comes first, then the
        // events, joined by ", ", e.g. "signatureMeta=null, eventList=[event(date=d, sequence=1,
        // code=c)]".
        return bleEventListContent?.let {
            val eventListString = it.events.joinToString(
                prefix = "eventList=[",
                postfix = "]"
            ) { e ->
                "event(" +
                        "date=${e.date}, " +
                        "sequence=${e.sequence}, " +
                        "code=${e.code})"
            }
            (
                    it.signatureMeta?.let { signatureMeta ->
                        "signatureMeta(" +
                                "keyLevel=${signatureMeta.keyLevel?.value}, " +
                                "nonce=${signatureMeta.nonce}" +
                                "), " +
                                "signedMessage(content=${it.content}, " +
                                "signature=${it.signature?.value})"
                    } ?: "signatureMeta=null"
                    ) + ", " + eventListString
        } ?: "null"
    }

}
