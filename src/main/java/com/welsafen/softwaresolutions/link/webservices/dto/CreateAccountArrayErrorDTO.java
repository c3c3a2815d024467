/*
 * Wraps the errors of a failed account creation; the list starts null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class CreateAccountArrayErrorDTO {

	private List<CreateAccountErrorDTO> errors;

	public List<CreateAccountErrorDTO> getErrors() {
		return errors;
	}

}
