package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * Enum to show the various states for a lock status.
 */
enum class LockStatus(val value: Int) {
    STATUS_DEFAULT(0),
    UNLOCKED(1),
    NEAR_LOCKING(2),
    LOCKED(3);

    companion object {
        /**
         * Function to take an integer and translate it into the enum value.
         */
        fun getLockStatus(integer: Int?): LockStatus {
            // Only 1, 2 or 3 map to their own status; null, 0 and any other value, such as 7, give
            // STATUS_DEFAULT.
            return when {
                integer != LOCKED.value -> when {
                    integer != UNLOCKED.value -> when {
                        integer != NEAR_LOCKING.value -> STATUS_DEFAULT
                        else -> NEAR_LOCKING
                    }
                    else -> UNLOCKED
                }
                else -> LOCKED
            }
        }
    }
}
