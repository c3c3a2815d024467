/*
 * Decodes a raw ByteArray with ReadCableDiameterBleOperation.extractData and returns just the
 * cable diameter, which must be non-null.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadCableDiameterBleOperation

object CableDiameterExtractor : i6.o_2<Any, Any> {

    override fun apply(item: Any): Any {
        val bleOperationResult =
            ReadCableDiameterBleOperation.extractData(item as ByteArray)
        return bleOperationResult.cableDiameter!!
    }

}
