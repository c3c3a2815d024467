/*
 * One supported country: its ISO code and a list of CountryLocalizedName entries; that list starts
 * null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class CountryResponseDTO {
	private String iso_country_code;
	private List<CountryLocalizedName> localized_names;

	public String getIsoCountryCode() {
		return iso_country_code;
	}

	public List<CountryLocalizedName> getLocalizedNames() {
		return localized_names;
	}
}
