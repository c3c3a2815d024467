/*
 * Wraps the supported-country list; it starts empty, so a fresh instance returns an empty list,
 * not null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class CountryResponseArrayDTO {
	private List<CountryResponseDTO> supported_countries = new ArrayList<>();

	public List<CountryResponseDTO> getSupportedCountries() {
		return supported_countries;
	}
}
