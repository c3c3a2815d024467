/*
 * Groups the per-period usage counts with the latest cycle log entry. Getters and setters rename
 * usages to daily crimps and latest_cycle_log to latest crimp, so callers never use the field
 * names.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;
import java.util.List;

public class Last30DaysUsageResponseDTO implements Serializable {
	private List<DailyUsageDTO> usages;
	private LatestCrimpDTO latest_cycle_log;


	public List<DailyUsageDTO> getDailyCrimps() {
		return usages;
	}
	public LatestCrimpDTO getLatestCrimp() {
		return latest_cycle_log;
	}


	public void setDailyCrimps(List<DailyUsageDTO> dailyCrimps) {
		usages = dailyCrimps;
	}

	public void setLatestCrimp(LatestCrimpDTO latestCrimp) {
		latest_cycle_log = latestCrimp;
	}
}
