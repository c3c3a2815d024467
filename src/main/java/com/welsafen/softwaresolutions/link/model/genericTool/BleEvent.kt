package com.welsafen.softwaresolutions.link.model.genericTool

/**
 * One entry of a tool's event log: the date in seconds from 2000-01-01 UTC, its sequence number and
 * the event code.
 */
class BleEvent(val date: Int, val sequence: Int, val code: Int) :
    BleEventCode(code.toLong(), date.toLong())
