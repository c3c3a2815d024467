/*
 * Holds one service center's name, postal address, contact details, sort priority, map position,
 * region and country codes and distance from a search. No method of the class sets any field, so
 * each keeps its Java default (null, or 0 for proximity) unless filled from outside its code.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * One service center of a service-center search; proximity is the distance from the searched
 * location in unit_of_measure.
 */
public class ServiceCenterDTO {
    private String name;
    private String address_line1;
    private String address_line2;
    private String city;
    private String state_code;
    private String postal_code;
    private String phone;
    private String fax;
    private String website;
    private String email;
    /**
     * Kept as text, so any ordering on it compares characters: "10" sorts before "9".
     */
    private String sort_priority;
    /**
     * Latitude and longitude are boxed Doubles and may be null; unboxing a null one throws
     * NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String region_code;
    private String iso_country_code;
    /**
     * A primitive float, so an unset distance reads 0 rather than null.
     */
    private float proximity;
    private String unit_of_measure;

    public String getName() {
        return name;
    }

    public String getAddressLine1() {
        return address_line1;
    }

    public String getAddressLine2() {
        return address_line2;
    }

    public String getCity() {
        return city;
    }

    public String getStateCode() {
        return state_code;
    }

    public String getPostalCode() {
        return postal_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public String getSortPriority() {
        return sort_priority;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getRegionCode() {
        return region_code;
    }

    public String getIsoCountryCode() {
        return iso_country_code;
    }

    public float getProximity() {
        return proximity;
    }

    public String getUnitOfMeasure() {
        return unit_of_measure;
    }
}
