/*
 * Response holding the latest locking configuration, the latest user-changed one, and an
 * auto-increment flag; every field is nullable and defaults to null when absent.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import com.google.gson.annotations.SerializedName as SerializedField

data class LockingConfigurationsResponseDTO(
    @SerializedField("can_auto_increment")
    val canAutoIncrement : Boolean? = null,
    @SerializedField("latest_locking_configuration")
    val latestLockingConfiguration : LockingConfigurationDTO? = null,
    @SerializedField("latest_user_changed_locking_configuration")
    val latestUserChangedLockingConfiguration : LockingConfigurationDTO? = null,
)
