/*
 * One occupation choice as an id and a description, both read-only.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class OccupationDTO {
	private int id;
	private String description;
	
	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

}
