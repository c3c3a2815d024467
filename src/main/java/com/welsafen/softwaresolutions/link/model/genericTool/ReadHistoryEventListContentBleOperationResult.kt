/*
 * Wraps the event list read from a tool's history, or the error that stopped the read. Its
 * toString renders each event together with the signature details used for logging.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class ReadHistoryEventListContentBleOperationResult(
    throwable: Throwable? = null,
    bleEventListContent: BleEventListContent? = null
) : BleOperationResult(throwable) {
    var bleEventListContent = bleEventListContent

    override fun toString(): String {
        // When bleEventListContent is null, let yields null and the trailing toString gives
        // "null". Otherwise the events are joined as "eventList=[...]", followed by the signature
        // meta, content and signature, or by "signatureMeta=null" when no meta is present.
        return bleEventListContent?.let {eventListContent ->
            "${eventListContent.events.joinToString(prefix = "eventList=[", postfix = "]") { "event(date=${it.date}, sequence=${it.sequence}, code=${it.code})" }}, " +
                    eventListContent.signatureMeta?.let {signatureMeta ->
                        "signatureMeta(keyLevel=${signatureMeta.keyLevel?.value}, " +
                                "nonce=${signatureMeta.nonce}), " +
                                "signedMessage(" +
                                "content=${eventListContent.content}, " +
                                "signature=${eventListContent.signature?.value}" +
                                ")"
                    } ?: "signatureMeta=null"
        }.toString()

    }
}
