/*
 * Carries one product registration as returned by the web service. Beyond the request fields, it
 * adds a registration id, category data, catalog number, product name, an active flag and creation
 * and modification dates. The twenty fields are assigned only in the constructor and read through
 * getters, as there are no setters. ProductRegistrationsListDTO collects instances of it, and
 * dates and timestamps stay raw strings.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class RegisterProductResponseDTO {
    /**
     * id and product_id are separate fields; getId returns the first and getProductId the second.
     */
    private int id;
    private int category_id;
    /**
     * catalog_number and category_name appear only in this response, not in the request class.
     */
    private String catalog_number;
    private String category_name;
    private int product_id;
    private String product_name;
    private String serial_number;
    private String model_number;
    private String user_description;
    private String place_of_purchase;
    private String purchased_date;
    private boolean purchased_online;
    private List<PurchaseInfluenceDto> purchase_influences;
    private String registration_source;
    private float tool_value;
    private String tool_value_currency;
    private boolean active;
    private String date_created;
    private String date_modified;
    private String client_timestamp;

    /**
     * Parameter order differs from RegisterProductRequestDTO, since registration_source comes
     * before tool_value here. Many neighbouring parameters are Strings, so a mismatched call still
     * compiles.
     */
    public RegisterProductResponseDTO(int id, int category_id, String catalog_number, String category_name, int product_id, String product_name, String serial_number, String model_number, String user_description, String place_of_purchase, String purchased_date, boolean purchased_online, List<PurchaseInfluenceDto> purchase_influences, String registration_source, float tool_value, String tool_value_currency, boolean active, String date_created, String date_modified, String client_timestamp) {
        this.id = id;
        this.category_id = category_id;
        this.catalog_number = catalog_number;
        this.category_name = category_name;
        this.product_id = product_id;
        this.product_name = product_name;
        this.serial_number = serial_number;
        this.model_number = model_number;
        this.user_description = user_description;
        this.place_of_purchase = place_of_purchase;
        this.purchased_date = purchased_date;
        this.purchased_online = purchased_online;
        // Stored as the passed-in list reference, not a copy.
        this.purchase_influences = purchase_influences;
        this.registration_source = registration_source;
        this.tool_value = tool_value;
        this.tool_value_currency = tool_value_currency;
        this.active = active;
        this.date_created = date_created;
        this.date_modified = date_modified;
        this.client_timestamp = client_timestamp;
    }

    public String getCatalogNumber() {
        return catalog_number;
    }

    public int getCategoryId() {
        return category_id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getClientTimestamp() {
        return client_timestamp;
    }

    public String getDateCreated() {
        return date_created;
    }

    public String getDateModified() {
        return date_modified;
    }

    public int getId() {
        return id;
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

    public String getProductName() {
        return product_name;
    }

    /**
     * Named getPurchaseDate, unlike getPurchasedDate on the request class, though both return the
     * purchased_date field.
     */
    public String getPurchaseDate() {
        return purchased_date;
    }

    public List<PurchaseInfluenceDto> getPurchaseInfluences() {
        return purchase_influences;
    }

    public String getRegistrationSource() {
        return registration_source;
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

    public boolean isActive() {
        return active;
    }

    public boolean isPurchasedOnline() {
        return purchased_online;
    }
}
