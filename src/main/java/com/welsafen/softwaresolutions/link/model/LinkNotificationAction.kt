/*
 * Pairs each notification action with an integer code and maps a code back to its constant.
 */
package com.welsafen.softwaresolutions.link.model

enum class LinkNotificationAction(val action : Int)
{
    NO_ACTION(1),
    TAKE_USER_TO_TOOL_DETAILS_SCREEN(2),
    UPDATE_TOOL_LOCKING_DISPLAY_INFORMATION(3);

    companion object
    {
        // Scans the constants in declaration order and returns the first with a matching code,
        // e.g. 3 gives UPDATE_TOOL_LOCKING_DISPLAY_INFORMATION; an unknown code such as 0 gives
        // null.
        fun fromAction(status : Int) : LinkNotificationAction?
        {
            for (value in values())
            {
                if (value.action == status)
                {
                    return value
                }
            }
     
            return null
        }
    }
}
