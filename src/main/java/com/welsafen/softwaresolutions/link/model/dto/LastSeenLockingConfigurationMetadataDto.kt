/*
 * Holds four nullable settings for auto-incrementing absolute time and auto-refreshing operations;
 * each defaults to null, so an unset value stays distinct from false or zero.
 */
package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

/**
 * As a data class, two instances are equal when all four fields match, with null matching null.
 */
data class LastSeenLockingConfigurationMetadataDto(

    @b_2(value = "absolute_time_auto_increment_enabled")
    var absoluteTimeAutoIncrementEnabled: Boolean? = null,

    @b_2(value = "absolute_time_auto_increment_interval_seconds")
    var absoluteTimeAutoIncrementIntervalSeconds: Long? = null,

    @b_2(value = "operations_auto_refresh_enabled")
    var operationsAutoRefreshEnabled: Boolean? = null,

    @b_2(value = "operations_auto_refresh_max_interval")
    var operationsAutoRefreshMaxInterval: Long? = null
)
