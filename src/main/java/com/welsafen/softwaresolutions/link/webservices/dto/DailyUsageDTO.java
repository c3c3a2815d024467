/*
 * One period of usage counts between a start and an end date string; Serializable, like the
 * Last30DaysUsageResponseDTO that holds a list of them.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class DailyUsageDTO implements Serializable {
	private String end_date;
	private String start_date;

	private int usages_between_dates;

	public String getEndDate() {
		return end_date;
	}
	public String getStartDate() {
		return start_date;
	}
	/**
	 * Returns usages_between_dates under a crimp-based name.
	 */
	public int getTotalCrimps() {
		return usages_between_dates;
	}

	/**
	 * start_date is the only field with a setter.
	 */
	public void setStartDate(String startDate) {
		start_date = startDate;
	}
}
