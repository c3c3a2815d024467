/*
 * Maps the integer ownership codes 1 to 3 to enum constants, each keeping its code as id.
 */
package com.welsafen.softwaresolutions.link.model

enum class OwnershipStatusEnum(val id: Int)
{
    OwnershipStatusUnsupported(1),
    OwnershipStatusUnowned(2),
    OwnershipStatusOwned(3);


    companion object
    {
        fun toOwnershipStatusEnum(value: Int): OwnershipStatusEnum
        {
            // Any other code, for example 0 or 7, falls back to OwnershipStatusUnsupported instead
            // of failing.
            return when (value)
            {
                1 -> OwnershipStatusUnsupported
                2 -> OwnershipStatusUnowned
                3 -> OwnershipStatusOwned
                else -> OwnershipStatusUnsupported
            }
        }
    }
}
