/*
 * Carries two automatic settings, absolute-time increment and operations refresh, each as an
 * enabled flag plus a numeric value; all fields are mutable.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as SerializedField

data class LockingConfigurationMetadataDto(
    @SerializedField("absolute_time_auto_increment_enabled")
    var absoluteTimeAutoIncrementEnabled : Boolean = false,
    @SerializedField("absolute_time_auto_increment_interval_seconds")
    var absoluteTimeAutoIncrementIntervalSeconds : Long? = 0,
    @SerializedField("operations_auto_refresh_enabled")
    var operationsAutoRefreshEnabled : Boolean = false,
    @SerializedField("operations_auto_refresh_value")
    var operationsAutoRefreshValue : Long? = 0,
)
