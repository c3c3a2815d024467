package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * The operations queue runs higher ordinals first, so the constants go from lowest to highest.
 */
enum class BleOperationPriority {
    LOW,
    NORMAL,
    HIGH,
    VERY_HIGH
}
