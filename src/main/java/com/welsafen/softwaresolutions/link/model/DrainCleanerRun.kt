/*
 * Holds one drain-cleaner run: header values, decoded run points and the raw bytes gathered while
 * reading it. The two @Transient fields are left out of Java serialization.
 */
package com.welsafen.softwaresolutions.link.model

import java.io.Serializable
import x4.b_2

class DrainCleanerRun(
    @b_2("index") var index: Long = 0,
    @b_2("start_timestamp") var startTimestamp: String? = null,
    @b_2("stop_timestamp") var stopTimestamp: String? = null,
    @b_2("data_points_count") var dataPointsCount: Long = 0,
    @b_2("number_of_pages") var numberOfPages: Int = 0,
    @b_2("cable_diameter_id") var cableDiameterId: Int = 0,
    @b_2("cable_length") var cableLength: Int = 0,
    @b_2("run_type") var runType: Int = 0,
    @b_2("crc_16") var crc16: Int = 0,
    @b_2("run_data_list") var drainCleanerRunPointList: MutableList<DrainCleanerRunPoint> = ArrayList(),
    @Transient var drainCleanerRunPointsRawDataList: MutableList<Byte> = ArrayList(),
    @Transient var isSaved: Boolean = false
) : Serializable {

    /**
     * Joins start timestamp and index, e.g. "T" and 3 give "T_3"; a null timestamp gives "null_3".
     */
    val composedUniqueIdentifier: String
        get() {
            return "${startTimestamp}_$index"
        }

    /**
     * Needs 8 raw bytes per data point plus 4 per page: 10 points and 2 pages need 88 bytes.
     */
    val isReadCompleted: Boolean
        get() {
            return drainCleanerRunPointsRawDataList.size >= ((dataPointsCount * 8) + (numberOfPages * 4))
        }

    override fun toString(): String {
        return "DrainCleanerRun(index=$index, startTimestamp=$startTimestamp, stopTimestamp=$stopTimestamp, " +
                "dataPointsCount=$dataPointsCount, numberOfPages=$numberOfPages, cableDiameterId=$cableDiameterId, " +
                "cableLength=$cableLength, runType=$runType, crc16=$crc16, "
    }
}
