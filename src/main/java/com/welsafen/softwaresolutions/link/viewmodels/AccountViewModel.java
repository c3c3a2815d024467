/*
 * Serializable, mutable holder for the fields of an account form: login credentials, personal and
 * company details, postal address with country and state, language and a mail opt-in flag. One
 * constructor fills the profile and address fields only; the other also sets the user name, both
 * password fields and the year of birth. Every setter and getter stores or returns the reference
 * as given, with no checks. Serializing an instance serializes the referenced Country, Language,
 * Occupation and StateViewModel objects too, so each of them must be serializable.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.model.Language;

import java.io.Serializable;

public class AccountViewModel implements Serializable {

    private String mUserName;
    private String mPassword;
    private String mConfirmPassword;
    private String mFirstName;
    private String mLastName;
    private String mPhoneNumber;
    private String mEmail;
    private Occupation mOccupation;
    private String mAddress1;
    private String mAddress2;
    private String mCity;
    private Country mCountry;
    private StateViewModel mStateProvince;
    private String mPostalCode;
    private String mRegistrationSource;
    private String mCompany;
    private String mYearOfBirth;
    private boolean mWelsafenMail;
    private Language mLanguage;

    /**
     * Profile-only constructor: user name, password, confirm password and year of birth stay null.
     * Its parameter order differs from the other constructor (language comes before companyName,
     * and postalCode comes after it). Because these are all Strings, swapping them still compiles.
     */
    public AccountViewModel(String firstName, String lastName, String email, String phoneNumber,
                            Occupation occupation, String address1, String address2, String city,
                            Country country, StateViewModel stateProvince, Language language,
                            String companyName, String postalCode, boolean welsafenMail) {

        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mPhoneNumber = phoneNumber;
        this.mEmail = email;
        this.mOccupation = occupation;
        this.mAddress1 = address1;
        this.mAddress2 = address2;
        this.mCity = city;
        this.mCountry = country;
        this.mStateProvince = stateProvince;
        this.mPostalCode = postalCode;
        this.mWelsafenMail = welsafenMail;
        this.mLanguage = language;
        this.mCompany = companyName;
    }

    /**
     * Full constructor: it sets every field except mRegistrationSource. Here postalCode comes
     * before companyName, the reverse of the profile-only constructor, and language is last.
     */
    public AccountViewModel(String userName, String password, String confirmPwd,
                            String firstName, String lastName, String phoneNumber,
                            String email, Occupation occupation,
                            String yearOfBirth, String address1, String address2,
                            String city, Country country, StateViewModel stateProvince,
                            String postalCode, String companyName, boolean welsafenMail, Language language) {

        this.mWelsafenMail = welsafenMail;
        this.mUserName = userName;

        this.mPassword = password;
        this.mConfirmPassword = confirmPwd;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mPhoneNumber = phoneNumber;
        this.mEmail = email;
        this.mOccupation = occupation;
        this.mYearOfBirth = yearOfBirth;
        this.mAddress1 = address1;
        this.mAddress2 = address2;
        this.mCity = city;
        this.mCountry = country;
        this.mStateProvince = stateProvince;
        this.mCompany = companyName;
        this.mPostalCode = postalCode;
        this.mLanguage = language;
    }

    /**
     * The accessors below do no validation or copying, so null and empty values pass through
     * unchanged.
     */
    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getConfirmPassword() {
        return mConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.mConfirmPassword = confirmPassword;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public Occupation getOccupation() {
        return mOccupation;
    }

    public void setOccupation(Occupation occupation) {
        this.mOccupation = occupation;
    }

    public String getYearOfBirth() {
        return mYearOfBirth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.mYearOfBirth = yearOfBirth;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public void setAddress1(String address1) {
        this.mAddress1 = address1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public void setAddress2(String address2) {
        this.mAddress2 = address2;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public Country getCountry() {
        return mCountry;
    }

    public void setCountry(Country country) {
        this.mCountry = country;
    }

    /**
     * The returned state object is shared, so changing it through its setters changes this account
     * as well.
     */
    public StateViewModel getStateProvince() {
        return mStateProvince;
    }

    public void setStateProvince(StateViewModel stateProvince) {
        this.mStateProvince = stateProvince;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        this.mPostalCode = postalCode;
    }

    /**
     * The value is a fixed literal, not mRegistrationSource, so every instance reports the same
     * source whatever it was built with.
     */
    public String getRegistrationSource() {
         return "Acme Connect";
    }

    /**
     * getCompany and getCompanyName both read mCompany, so setCompany changes what both return.
     */
    public String getCompany() {
        return mCompany;
    }

    public void setCompany(String company) {
        this.mCompany = company;
    }

    /**
     * The mail opt-in flag is false unless a constructor or setWelsafenMail sets it.
     */
    public boolean isWelsafenMail() {
        return mWelsafenMail;
    }

    public void setWelsafenMail(boolean welsafenMail) {
        this.mWelsafenMail = welsafenMail;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public void setLanguage(Language language) {
        this.mLanguage = language;
    }

    public String getCompanyName() {
        return mCompany;
    }
}
