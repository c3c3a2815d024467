/*
 * Signed message holding signature metadata, one overall lock status and four separate statuses
 * for immediate, usage-time, operations and absolute-time locking.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class BleLockStatus(
    content : String = "",
    signature : Signature,
    var signatureMeta : SignatureMeta,
    var overallStatus : LockStatus,
    var immediateLockStatus : LockStatus,
    var usageTimeLockStatus : LockStatus,
    var operationsLockStatus : LockStatus,
    var absoluteTimeLockStatus : LockStatus

) : SignedMessage(content, signature)
