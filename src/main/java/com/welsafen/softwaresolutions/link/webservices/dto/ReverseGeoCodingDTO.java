/*
 * Holds a reverse-geocoding reply, a status string plus results that each list address components
 * with names and types, and builds a short locality, region and country label from it.
 * getFormattedAddress walks results and their components in order, keeps the first component of
 * each wanted type, and joins the parts it found with commas.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class ReverseGeoCodingDTO {

    public static final String COUNTRY_KEY ="country";
    public static final String ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    public static final String LOCALITY = "locality";

    /**
     * Compared with equalsIgnoreCase, so ok or Ok also count as success.
     */
    private static final String STATUS_OK = "OK";

    private String status;
    private List<Results> results;

    /**
     * status must be non-null; when it is OK, results, each address_components list and each types
     * list must be non-null too. For locality A, region B and country C the result is "A, B, C",
     * and when none is found it is "".
     */
    public String getFormattedAddress() {

        boolean foundLocality = false;
        boolean foundAdminAreaLevelOne = false;
        boolean foundCountry = false;

        String formattedAddress = "";
        String locality = "";
        String adminAreaLevelOne = "";
        String country = "";

        // Any status other than OK skips the scan and returns "".
        if (status.equalsIgnoreCase(STATUS_OK)) {
            for (Results result : results) {
                for (Results.AddressComponents addressComponents : result.address_components) {

                    // Once a part is found its check is skipped, so the first matching component
                    // across all results wins and later ones are ignored.
                    if (!foundLocality) {
                        for (String type : addressComponents.types) {
                            if (type.equalsIgnoreCase(LOCALITY)) {
                                locality = addressComponents.long_name;
                                foundLocality = true;
                                break;
                            }
                        }
                    }

                    if (!foundAdminAreaLevelOne) {
                        for (String type : addressComponents.types) {
                            if (type.equalsIgnoreCase(ADMINISTRATIVE_AREA_LEVEL_1)) {
                                // Parts are joined after the loop, so B and C
                                // alone give "B, C".
                                adminAreaLevelOne = addressComponents.long_name;
                                foundAdminAreaLevelOne = true;
                                break;
                            }
                        }
                    }

                    if (!foundCountry) {
                        for (String type : addressComponents.types) {
                            if (type.equalsIgnoreCase(COUNTRY_KEY)) {
                                country = addressComponents.long_name;
                                foundCountry = true;
                                break;
                            }
                        }
                    }

                    // This break leaves only the component loop; the results loop keeps going, but
                    // every check is then skipped and nothing changes.
                    if (foundLocality && foundAdminAreaLevelOne && foundCountry) {
                        break;
                    }
                }
            }
        }

        // Parts are appended in a fixed order, locality then region then country, whatever order
        // the components came in.
        if (foundLocality) {
            formattedAddress = appendPart(formattedAddress, locality);
        }
        if (foundAdminAreaLevelOne) {
            formattedAddress = appendPart(formattedAddress, adminAreaLevelOne);
        }
        if (foundCountry) {
            formattedAddress = appendPart(formattedAddress, country);
        }

        return formattedAddress;
    }

    /**
     * String.valueOf turns a null first part into the text "null", and concatenation does the same
     * for later parts.
     */
    private static String appendPart(String address, String part) {
        return address.isEmpty() ? String.valueOf(part) : address + ", " + part;
    }

    /**
     * Public fields mirror the reply's JSON keys.
     */
    public class Results
    {
        public List<AddressComponents> address_components;
        /**
         * getFormattedAddress builds its own label and does not read this field.
         */
        public String formatted_address;

        public class AddressComponents
        {
            public String long_name;
            public String short_name;
            public List<String> types;
        }
    }

}
