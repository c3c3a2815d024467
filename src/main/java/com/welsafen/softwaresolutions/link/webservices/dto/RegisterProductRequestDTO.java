/*
 * Carries the data for one product registration request: the product and its identifiers, purchase
 * details, influences, tool value and client metadata. The constructor sets all twelve fields
 * once, and they are then only read through getters, so none can be reassigned after creation. The
 * influences list is kept as passed in.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class RegisterProductRequestDTO {
    private int product_id;
    private String serial_number;
    private String model_number;
    private String user_description;
    private String place_of_purchase;
    private String purchased_date;
    private boolean purchased_online;
    /**
     * Kept as the caller's list reference, not a copy, so later changes by the caller show here.
     */
    private List<PurchaseInfluenceDto> purchase_influences;
    /**
     * A float amount paired with the currency string below; nothing here rounds or validates it.
     */
    private float tool_value;
    private String tool_value_currency;
    private String client_timestamp;
    private String registration_source;

    /**
     * Arguments must follow the field order exactly; several adjacent parameters are Strings, so a
     * swapped pair still compiles.
     */
    public RegisterProductRequestDTO(int product_id, String serial_number, String model_number, String user_description, String place_of_purchase, String purchased_date, boolean purchased_online, List<PurchaseInfluenceDto> purchase_influences, float tool_value, String tool_value_currency, String client_timestamp, String registration_source) {
        this.product_id = product_id;
        this.serial_number = serial_number;
        this.model_number = model_number;
        this.user_description = user_description;
        this.place_of_purchase = place_of_purchase;
        this.purchased_date = purchased_date;
        this.purchased_online = purchased_online;
        this.purchase_influences = purchase_influences;
        this.tool_value = tool_value;
        this.tool_value_currency = tool_value_currency;
        this.client_timestamp = client_timestamp;
        this.registration_source = registration_source;
    }

    public String getClientTimestamp() {
        return client_timestamp;
    }

    public String getModelNumber() {
        return model_number;
    }

    public String getPlaceOfPurchase() {
        return place_of_purchase;
    }

    public int getProductId() {
        return product_id;
    }

    public List<PurchaseInfluenceDto> getPurchaseInfluences() {
        return purchase_influences;
    }

    public String getPurchasedDate() {
        return purchased_date;
    }


    public String getSerialNumber() {
        return serial_number;
    }

    public float getToolValue() {
        return tool_value;
    }

    public String getToolValueCurrency() {
        return tool_value_currency;
    }

    public String getUserDescription() {
        return user_description;
    }

    public boolean isPurchasedOnline() {
        return purchased_online;
    }

}
