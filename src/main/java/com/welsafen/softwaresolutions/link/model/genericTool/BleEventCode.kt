/*
 * Pairs an event code with a DateTime; the secondary constructor turns seconds since 2000 UTC into
 * Unix epoch milliseconds.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

open class BleEventCode(
	var eventCode: Long,
	var eventDate: DateTime
) {
	companion object {
		/**
		 * Adding 60 seconds gives (946684800 + 60) * 1000 ms, which is 2000-01-01T00:01:00 UTC.
		 */
		const val TIME_IN_SECONDS_TILL_2000 = 946684800
	}

	// Time is given in seconds counted from 2000-01-01 UTC
	constructor(
		eventCode: Long,
		timeInSecondsFrom2000: Long
	) : this(
		eventCode,
		DateTime((TIME_IN_SECONDS_TILL_2000 + timeInSecondsFrom2000) * 1000).toDateTime(
			DateTimeZone.UTC
		)
	)
}
