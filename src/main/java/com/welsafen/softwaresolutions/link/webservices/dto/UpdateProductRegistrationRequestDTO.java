/*
 * Carries an update to a product registration: serial and model numbers, description, place and
 * date of purchase, online flag, value with currency, purchase influences, client timestamp and
 * registration source. All values come in through the constructor and are read through getters
 * only.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class UpdateProductRegistrationRequestDTO {

    private String serial_number;
    private String model_number;
    private String user_description;
    private String place_of_purchase;
    private String tool_value_currency;
    private String purchased_date;
    private boolean purchased_online;
    private String client_timestamp;
    private String registration_source;
    private float tool_value;
    /**
     * The empty-list initializer is overwritten by the constructor, so passing null leaves this
     * field null.
     */
    private List<PurchaseInfluenceDto> purchase_influences = new ArrayList<>();

    /**
     * The argument order differs from the field order: tool_value comes before
     * purchase_influences, and the currency, timestamp and source come last. Callers must match
     * this order, since several adjacent parameters share the String type and a swap still
     * compiles.
     */
    public UpdateProductRegistrationRequestDTO(String serial_number, String model_number, String user_description,
                                               String place_of_purchase, String purchased_date,
                                               boolean purchased_online, float tool_value,
                                               List<PurchaseInfluenceDto> purchase_influences,
                                               String tool_value_currency, String client_timestamp,
                                               String registration_source) {

        this.serial_number = serial_number;
        this.model_number = model_number;
        this.user_description = user_description;
        this.place_of_purchase = place_of_purchase;
        this.purchased_date = purchased_date;
        this.purchased_online = purchased_online;
        this.tool_value = tool_value;
        // Stores the caller's list by reference, so later changes to it appear in this request.
        this.purchase_influences = purchase_influences;
        this.tool_value_currency = tool_value_currency;
        this.client_timestamp = client_timestamp;
        this.registration_source = registration_source;
    }

    public String getRegistration_source() {
        return registration_source;
    }

    public String getSerialNumber() {
        return serial_number;
    }


    public String getModelNumber() {
        return model_number;
    }

    public String getUserDescription() {
        return user_description;
    }


    public String getPlaceOfPurchase() {
        return place_of_purchase;
    }

    public String getPurchaseDate() {
        return purchased_date;
    }

    public boolean isPurchasedOnline() {
        return purchased_online;
    }

    public List<PurchaseInfluenceDto> getPurchaseInfluences() {
        return purchase_influences;
    }

    public String getToolValueCurrency() {
        return tool_value_currency;
    }

    /**
     * A float value with no currency of its own; read it together with getToolValueCurrency.
     */
    public float getToolValue() {
        return tool_value;
    }

    public String getClientTimestamp() {
        return  client_timestamp;
    }
}
