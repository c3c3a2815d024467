package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * Mirrors the protocol's CommonToolFunctions.FirmwareUpdateReadiness constant for constant, since
 * the summary read maps one onto the other by ordinal.
 */
enum class FirmwareUpdateReadiness(val value: Int) {
    FUR_DEFAULT(0)
}
