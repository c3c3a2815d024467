package com.welsafen.softwaresolutions.link.managers

/**
 * A GATT event on one characteristic of one service. DialogClickListener's test passes the events
 * of type 4 on the service and characteristic it is made for.
 */
class CharacteristicEvent(val type: Int, val serviceUuid: String, val characteristicUuid: String)
