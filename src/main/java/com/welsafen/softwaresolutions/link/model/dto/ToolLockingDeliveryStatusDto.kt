package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

/**
 * When the tool last received a locking configuration, as ISO-8601 dates; null while none was
 * delivered.
 */
data class ToolLockingDeliveryStatusDto(
    @b_2(value = "latest_locking_configuration_date_delivered")
    var latestLockingConfigurationDateDelivered: String? = null,

    @b_2(value = "latest_user_changed_locking_configuration_date_delivered")
    var latestUserChangedLockingConfigurationDateDelivered: String? = null
)
