/*
 * Holds one orderable catalog item with its expanded state, thumbnail and standard equipment list,
 * and builds a display message that puts each equipment entry's string form on its own line.
 */
package com.welsafen.softwaresolutions.link.model

import java.io.Serializable

class OrderingInformationEndItem : Serializable
{
    var parentGroupDescription: String? = null

    var isExpanded: Boolean = false

    var catalogNumber: String? = null

    var description: String? = null

    var thumbnailUrl: String? = null

    var orderingInformationEndItemStandardEquipment: List<OrderingInformationEndItemStandardEquipment>? = null

    fun getStandardEquipmentDisplayMessage() : String
    {
        var message = ""
        orderingInformationEndItemStandardEquipment?.forEach {
            message += it
            message += "\n"
        }
        // Drops the newline added after the last entry; a null or empty list yields an empty
        // string.
        message = message.trimEnd('\n')
        return message
    }
}
