/*
 * Parses raw BLE motor statistics bytes with the flex-shaft parser when the tool's connected model
 * is a flex-shaft drain cleaner, and with the ADM parser otherwise.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.model.genericTool.ReadADMMotorStatisticsBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFlexShaftMotorStatisticsBleOperation
import io.reactivex.rxjava3.functions.Function

class MotorStatisticsExtractor(val tool: RegisteredBLEGenericTool?) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        var extractData = o as ByteArray
        var tool2 = this.tool
        // A null tool passes a null model to the type check rather than failing here, and the
        // chosen parser then depends only on that check.
        return if (GenericToolType.isFlexShaftDrainCleanerTool(if (tool2 == null) null else tool2.connectedToolModel)) {
            ReadFlexShaftMotorStatisticsBleOperation.extractData(extractData)
        } else ReadADMMotorStatisticsBleOperation.extractData(extractData)
    }
}
