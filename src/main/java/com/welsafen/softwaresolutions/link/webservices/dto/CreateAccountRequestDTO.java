/*
 * Builds the account-creation request body from an AccountViewModel, copying its values once at
 * construction. With no getters or setters, the object stays fixed afterwards.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;

public class CreateAccountRequestDTO {
	private String username;
	private String password;
	private String first_name;
	private String last_name;
	private String company_name;
	private String email;
	private String phone;
	private int occupation_id;
	private String year_of_birth;
	private String address1;
	private String address2;
	private String city;
	private String iso_country_code;
	private String iso_language_code;
	private String iso_state_code;
	private String postal_code;
	private boolean join_welsafen_mailing_list;
	private String registration_source;

	public CreateAccountRequestDTO(AccountViewModel model) {
		// A null model leaves every field at its default: null strings, occupation_id 0 and
		// join_welsafen_mailing_list false.
		if (model != null) {
			username = model.getUserName();
			password = model.getPassword();
			first_name = model.getFirstName();
			last_name = model.getLastName();
			company_name = model.getCompanyName();
			email = model.getEmail();
			phone = model.getPhoneNumber();
			// Each nested object is null-checked: a missing occupation leaves occupation_id at 0,
			// and a missing country, language or state leaves that ISO code null.
			if (model.getOccupation() != null) {
				occupation_id = model.getOccupation().getId();
			}
			year_of_birth = model.getYearOfBirth();
			address1 = model.getAddress1();
			address2 = model.getAddress2();
			city = model.getCity();
			if (model.getCountry() != null) {
				iso_country_code = model.getCountry().getIsoCountryCode();
			}
			if (model.getLanguage() != null) {
				iso_language_code = model.getLanguage().getCode();
			}
			if (model.getStateProvince() != null) {
				iso_state_code = model.getStateProvince().getIsoStateCode();
			}
			postal_code = model.getPostalCode();
			join_welsafen_mailing_list = model.isWelsafenMail();
			registration_source = model.getRegistrationSource();

		}
	}
}
