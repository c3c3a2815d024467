/*
 * Holds the account profile fields sent for an account-information update, as one flat object with
 * snake_case fields read through camel-case getters. It is built either empty, then filled through
 * its two setters, or all at once through the full constructor. After construction only the
 * company name and the mailing-list flag can change.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class AccountInformationRequestDTO {
	private String first_name, last_name, company_name, email, phone;
	/**
	 * Boxed, so it stays null after the no-argument constructor until the full constructor sets
	 * it.
	 */
	private Integer occupation_id;
	private String address1, address2, city;
	private String postal_code, iso_country_code, iso_state_code, iso_language_code;
	private boolean join_welsafen_mailing_list;

	public AccountInformationRequestDTO() {
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return first_name;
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

	/**
	 * Unboxes the Integer field, so this throws NullPointerException on an object made by the
	 * no-argument constructor.
	 */
	public int getOccupationId() {
		return occupation_id;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostalCode() {
		return postal_code;
	}

	public boolean isJoinWelsafenMailingList() {
		return join_welsafen_mailing_list;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setJoinWelsafenMailingList(boolean join_welsafen_mailing_list) {
		this.join_welsafen_mailing_list = join_welsafen_mailing_list;
	}


	/**
	 * Parameter order differs from field order: postal_code comes after the three ISO codes,
	 * second to last, so a call written against the field list would shift the values.
	 */
	public AccountInformationRequestDTO(String first_name, String last_name, String company_name, String email, String phone, int occupation_id, String address1, String address2, String city, String iso_country_code, String iso_state_code, String iso_language_code, String postal_code, boolean join_welsafen_mailing_list) {
		this.first_name = first_name;
		this.last_name = last_name;
		this.company_name = company_name;
		this.email = email;
		this.phone = phone;
		// The int argument is autoboxed here, so occupation_id is never null after this
		// constructor.
		this.occupation_id = occupation_id;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.iso_country_code = iso_country_code;
		this.iso_state_code = iso_state_code;
		this.iso_language_code = iso_language_code;
		this.postal_code = postal_code;
		this.join_welsafen_mailing_list = join_welsafen_mailing_list;
	}

}
