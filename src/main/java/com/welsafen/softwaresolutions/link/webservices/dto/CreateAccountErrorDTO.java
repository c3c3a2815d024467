/*
 * One account-creation error with an int identifier and a debug message. Unlike the other error
 * DTOs shown, it has a constructor taking both values and setters for each, so instances can be
 * created and changed locally as well as read.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class CreateAccountErrorDTO {

	private String debug_error_message;
	private int error_id;

	public CreateAccountErrorDTO(String debugErrorMessage, int errorId) {
		debug_error_message = debugErrorMessage;
		error_id = errorId;
	}

	public String getDebugErrorMessage() {
		return debug_error_message;
	}

	public int getErrorId() {
		return error_id;
	}

	public void setDebugErrorMessage (String message){
		debug_error_message = message;
	}

	public void setErrorId(int id) {
		error_id = id;
	}
}
