/*
 * Groups a client timestamp with a list of drain cleaner reminders, each field tagged with its key
 * name through b_2.
 */
package com.welsafen.softwaresolutions.link.model.dto

import java.util.ArrayList

import x4.b_2

class DrainCleanerRemindersConfiguration() {

    @b_2("client_timestamp")
    var clientTimestamp: String? = null

    /**
     * Starts as an empty list rather than null.
     */
    @b_2("reminders_list")
    var remindersList: ArrayList<LastSeenDrainCleanerReminderDto> = ArrayList()
}
