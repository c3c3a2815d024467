/*
 * Carries a tool's locking configuration: an overall lock status, a change id and four optional
 * LockModelDto variants. Every property is mutable, nullable and defaults to null, so an instance
 * can be built empty.
 */
package com.welsafen.softwaresolutions.link.model.dto

import x4.b_2

data class ToolLockingConfigurationDto(
	@b_2("overall_lock_status")
	var overallLockStatus: Int? = null,
	@b_2("change_id")
	var changeId: Long? = null,
	@b_2("immediate_lock_model")
	var immediateLockModelDto: LockModelDto.ImmediateLockModelDto? = null,
	@b_2("usage_time_lock_model")
	var usageTimeLockModelDto: LockModelDto.UsageTimeLockModelDto? = null,
	@b_2("absolute_time_lock_model")
	var absoluteTimeLockModelDto: LockModelDto.AbsoluteTimeLockModelDto? = null,
	@b_2("operations_lock_model")
	var operationsLockModelDto: LockModelDto.OperationsLockModelDto? = null
)
