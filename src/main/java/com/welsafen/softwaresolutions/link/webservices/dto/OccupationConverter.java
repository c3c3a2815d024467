/*
 * Turns the occupations list DTO into Occupation view-model objects of id and description, keeping
 * list order.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import com.welsafen.softwaresolutions.link.viewmodels.Occupation;

import java.util.ArrayList;
import java.util.List;

public class OccupationConverter {

	/**
	 * A null argument gives an empty list. Null entries are skipped rather than failing, so the
	 * result can be shorter than the source list.
	 */
	public static List<Occupation> toOccupationList(OccupationsListDTO occupationListDTO) {
		List<Occupation> occupations = new ArrayList<>();
		if (occupationListDTO != null) {
			for (OccupationDTO occupationDTO : occupationListDTO.getAccountOccupations()) {
				if (occupationDTO != null) {
					occupations.add(new Occupation(occupationDTO.getId(), occupationDTO.getDescription()));
				}
			}
		}
		return occupations;
	}
}
