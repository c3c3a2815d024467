/*
 * Forwards two tool broadcasts to the activity reached through callbacks; while callbacks is
 * unset, nothing happens.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welsafen.softwaresolutions.link.activities.GenericToolDetailsCallbacks

class RegisteredToolUpdatedBroadcastReceiver : BroadcastReceiver() {
    /**
     * Set from outside after construction and stays null until then.
     */
    var callbacks: GenericToolDetailsCallbacks? = null
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null) {
            when (intent.action) {
                "ACTION_LAST_SEEN_DOCUMENT_UPDATED" -> {
                    if (callbacks != null) {
                        callbacks!!.activity.propagateTool()
                    }
                }
                "ACTION_TOOL_OWNER_CHANGED" -> if (callbacks != null) {
                    // An owner change reloads the registration and the product, arranges the
                    // containers and rebuilds the menu; propagateTool runs once after the
                    // registration reload and again after the containers are arranged.
                    callbacks!!.activity.reloadRegistration()
                    callbacks!!.activity.propagateTool()
                    callbacks!!.activity.reloadProduct()
                    callbacks!!.activity.arrangeContainers()
                    callbacks!!.activity.propagateTool()
                    callbacks!!.activity.populateMenu()
                }
            }
        }
    }

}
