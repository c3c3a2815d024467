package com.welsafen.softwaresolutions.link.model.genericTool

class ReadMetricDisplayBleOperationResult : BleOperationResult {
    var isMetricDisplay: Boolean? = null

    constructor(throwable: Throwable?) : super(throwable)

    /**
     * Any non-zero byte means the tool shows metric units.
     */
    constructor(metricDisplay: Byte) : super() {
        this.isMetricDisplay = metricDisplay.toInt() != 0
    }
}
