package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * Read-only account record: it declares no constructor and no setters, so its fields keep Java
 * defaults (null, 0, false) unless filled by reflection, for instance when deserialized. Getters
 * expose each snake_case field under a camel-case name.
 */
public class AccountInformationResponseDTO {
	private String email_verification_token;
	private boolean is_email_verified;
	private String first_name, last_name, company_name, username, email, phone;
	/**
	 * These are primitives, so a value that was never filled reads as 0 rather than null, and
	 * callers cannot tell the two apart.
	 */
	private int id, occupation_id, year_of_birth;
	private String address1, address2, city;
	private String postal_code, iso_country_code, iso_state_code, iso_language_code;
	private String registration_source;
	private boolean join_welsafen_mailing_list;

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyName() {
		return company_name;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailVerificationToken() {
		return email_verification_token;
	}

	public String getFirstName() {
		return first_name;
	}

	public int getId() {
		return id;
	}

	public String getIsoCountryCode() {
		return iso_country_code;
	}

	public String getIsoLanguageCode() {
		return iso_language_code;
	}

	public String getIsoStateCode() {
		return iso_state_code;
	}

	public String getLastName() {
		return last_name;
	}

	public int getOccupationId() {
		return occupation_id;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostalCode() {
		return postal_code;
	}

	public String getRegistrationSource() {
		return registration_source;
	}

	public String getUsername() {
		return username;
	}

	public int getYearOfBirth() {
		return year_of_birth;
	}

	public boolean isEmailVerified() {
		return is_email_verified;
	}

	public boolean isJoinWelsafenMailingList() {
		return join_welsafen_mailing_list;
	}
}
