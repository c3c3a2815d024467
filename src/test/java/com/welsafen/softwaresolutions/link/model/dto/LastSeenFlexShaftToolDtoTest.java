/*
 * Checks how updateWithRemote merges a server document, parsed by Gson, into a local DTO. Both
 * tests pass true as the first argument. The remote counters always overwrite the local ones. The
 * reminder configuration is chosen by client timestamp: an older remote one leaves the local one
 * in place and the call returns false, while an equally new one replaces it and the call returns
 * true.
 */
package com.welsafen.softwaresolutions.link.model.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class LastSeenFlexShaftToolDtoTest {

	/**
	 * Snake-case keys as the server sends them, with a reminder configuration stamped at the
	 * earlier of the two dates and an empty reminder list.
	 */
	private static final String REMOTE_DOCUMENT = "{\"battery_level\":80,\"total_motor_runtime\":3600,"
			+ "\"is_metric_display\":true,\"clutch_trip_event_count\":4,"
			+ "\"reminders_configuration\":{\"client_timestamp\":\"2024-01-01T00:00:00.000Z\",\"reminders_list\":[]}}";

	@Test
	public void remoteDocumentOverwritesTheCountersButAnOlderReminderConfigurationIsKept() {
		// Parsing with Gson means the field-name mapping from these JSON keys is exercised as
		// well.
		LastSeenFlexShaftToolDto remote = new Gson().fromJson(REMOTE_DOCUMENT, LastSeenFlexShaftToolDto.class);
		LastSeenFlexShaftToolDto local = new LastSeenFlexShaftToolDto();
		// Stamped months after the remote configuration, so the local one is the newer.
		DrainCleanerRemindersConfiguration newerLocal = new DrainCleanerRemindersConfiguration();
		newerLocal.setClientTimestamp("2024-06-01T00:00:00.000Z");
		local.setDrainCleanerRemindersConfiguration(newerLocal);

		boolean fullySynced = local.updateWithRemote(true, remote);

		assertEquals(Integer.valueOf(80), local.getBatteryLevel());
		assertEquals(Long.valueOf(3600), local.getTotalMotorRuntime());
		assertEquals(Boolean.TRUE, local.isMetricDisplay());
		assertEquals(Integer.valueOf(4), local.getClutchTripEventCount());
		// assertSame proves the very same local object is kept, not a copy of it.
		assertSame(newerLocal, local.getDrainCleanerRemindersConfiguration());
		assertFalse(fullySynced);
	}

	@Test
	public void aRemoteReminderConfigurationAsNewAsTheLocalOneIsTaken() {
		LastSeenFlexShaftToolDto remote = new Gson().fromJson(REMOTE_DOCUMENT, LastSeenFlexShaftToolDto.class);
		LastSeenFlexShaftToolDto local = new LastSeenFlexShaftToolDto();
		DrainCleanerRemindersConfiguration sameAge = new DrainCleanerRemindersConfiguration();
		// The same timestamp as the remote document's, so a tie goes to the remote configuration.
		sameAge.setClientTimestamp("2024-01-01T00:00:00.000Z");
		local.setDrainCleanerRemindersConfiguration(sameAge);

		assertTrue(local.updateWithRemote(true, remote));
		assertSame(remote.getDrainCleanerRemindersConfiguration(), local.getDrainCleanerRemindersConfiguration());
	}
}
