/*
 * Groups four data classes, one per lock kind, whose fields are all nullable vars defaulting to
 * null, so each can be built with no arguments and filled in field by field. Every field carries a
 * b_2 annotation holding a snake_case key string. All four share lock_status and enabled and
 * differ only in which usage and boost fields they add.
 */
package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

/**
 * Declares no members of its own, and the nested models are referred to as
 * LockModelDto.AbsoluteTimeLockModelDto and so on.
 */
sealed class LockModelDto {
    /**
     * Unlike the usage and operations models, it has no usage_counter key, only the usage limit
     * and low threshold.
     */
    data class AbsoluteTimeLockModelDto(@b_2("lock_status") var lockStatus: Int? = null,
                                        @b_2("enabled") var enabled: Boolean? = null,
                                        @b_2("usage_limit") var usageLimit: Long? = null,
                                        @b_2("usage_low_threshold") var usageLowThreshold: Long? = null,
                                        @b_2("boost_counter") var boostCounter: Long? = null,
                                        @b_2("boost_amount") var boostAmount: Long? = null,
                                        @b_2("boost_limit") var boostLimit: Long? = null)

    /**
     * Has the same eight keys as OperationsLockModelDto. Data-class equality also compares the
     * class, so an instance of each with equal field values is still not equal.
     */
    data class UsageTimeLockModelDto(@b_2("lock_status") var lockStatus: Int? = null,
                                     @b_2("enabled") var enabled: Boolean? = null,
                                     @b_2("usage_counter") var usageCounter: Long? = null,
                                     @b_2("usage_limit") var usageLimit: Long? = null,
                                     @b_2("usage_low_threshold") var usageLowThreshold: Long? = null,
                                     @b_2("boost_counter") var boostCounter: Long? = null,
                                     @b_2("boost_amount") var boostAmount: Long? = null,
                                     @b_2("boost_limit") var boostLimit: Long? = null)

    data class OperationsLockModelDto(@b_2("lock_status") var lockStatus: Int? = null,
                                      @b_2("enabled") var enabled: Boolean? = null,
                                      @b_2("usage_counter") var usageCounter: Long? = null,
                                      @b_2("usage_limit") var usageLimit: Long? = null,
                                      @b_2("usage_low_threshold") var usageLowThreshold: Long? = null,
                                      @b_2("boost_counter") var boostCounter: Long? = null,
                                      @b_2("boost_amount") var boostAmount: Long? = null,
                                      @b_2("boost_limit") var boostLimit: Long? = null)

    /**
     * Holds only the two keys that all four models share, with no usage or boost fields.
     */
    data class ImmediateLockModelDto(@b_2("lock_status") var lockStatus: Int? = null,
                                     @b_2("enabled") var enabled: Boolean? = null)
}
