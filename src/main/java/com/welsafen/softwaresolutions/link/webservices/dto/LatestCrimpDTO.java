/*
 * Latest cycle log entry: start and end timestamps as strings, a Bluetooth log entry id and a
 * cycle counter.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class LatestCrimpDTO implements Serializable {
	private String cycle_ended_at;
	private String cycle_started_at;
	private int cycle_ble_entry_id;
	private int cycle_counter;

	/**
	 * Getters rename the fields: getCrimpCounter reads cycle_counter and getLoggerEntryId reads
	 * cycle_ble_entry_id. The setters mix snake_case and camel-case names for the same fields.
	 */
	public int getCrimpCounter() {
		return cycle_counter;
	}

	public String getEndTimestamp() {
		return cycle_ended_at;
	}

	public int getLoggerEntryId() {
		return cycle_ble_entry_id;
	}

	public String getStartTimestamp() {
		return cycle_started_at;
	}

	public void setCycle_counter(int cycleCounter) {
		cycle_counter = cycleCounter;
	}

	public void setCycle_ended_at(String cycleEndedAt) {
		cycle_ended_at = cycleEndedAt;
	}

	public void setCycle_started_at(String cycleStartedAt) {
		cycle_started_at = cycleStartedAt;
	}

	public void setLoggerEntryId(int loggerEntryId) {
		cycle_ble_entry_id = loggerEntryId;
	}
}
