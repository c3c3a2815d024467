package com.welsafen.softwaresolutions.link.model

import java.io.Serializable
import x4.b_2

/**
 * Class containing information about runpoints coming from DrainCleaner tools
 */
data class DrainCleanerRunPoint(
    @b_2("cable_distance")
    var cableDistance: Int = 0,
    @b_2("drum_speed")
    var drumSpeed: Int = 0,
    @b_2("motor_current")
    var motorCurrent: Int = 0,
    @b_2("foot_switch")
    var footSwitch: Boolean = false,
    @b_2("motor_direction")
    var motorDirection: Int = 0,
    @b_2("logging_strategy")
    var loggingStrategy: Int = 0,
    @b_2("crc_7")
    var crc7: Int = 0
) : Serializable
