/*
 * Wraps the occupation list; it starts empty, and OccupationConverter iterates it directly.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class OccupationsListDTO {
	private List<OccupationDTO> account_occupations = new ArrayList<>();

	public List<OccupationDTO> getAccountOccupations() {
		return account_occupations;
	}

}
