/*
 * One connected tool model as received from the service: catalogue ids and names, Bluetooth
 * identification values, flags, a key algorithm number and SAP material numbers. Fields are
 * snake_case and read through camel-case getters; there are no setters, so values arrive only
 * through reflection-based filling. ConnectedToolModelConverter reads every getter here except
 * getCulture.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class ConnectedToolModelDTO {
    private int id;
    private int category_id;
    private String category_name;
    private int product_id;
    private String product_name;
    private boolean cloud_registered_during_production;
    /**
     * Bluetooth identifiers stay strings and are not parsed, so their format is whatever the
     * source supplies.
     */
    private String bluetooth_service_uuid;
    private String advertised_bluetooth_model_id;
    private String bluetooth_company_id;
    private int bluetooth_spec_version;
    private boolean active;
    /**
     * Kept as a raw int; nothing here maps it to an algorithm.
     */
    private int key_algorithm;
    private String culture;
    private boolean supports_ownership;
    /**
     * Not initialised, so it is null unless filled, unlike the list in
     * ConnectedToolModelsArrayDTO.
     */
    private List<String> sap_material_numbers;

    public String getAdvertisedBluetoothModelId() {
        return advertised_bluetooth_model_id;
    }

    public String getBluetoothCompanyId() {
        return bluetooth_company_id;
    }

    public String getBluetoothServiceUuid() {
        return bluetooth_service_uuid;
    }

    public int getBluetoothSpecVersion() {
        return bluetooth_spec_version;
    }

    public int getCategoryId() {
        return category_id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getCulture() {
        return culture;
    }

    public int getId() {
        return id;
    }

    public int getKeyAlgorithm() {
        return key_algorithm;
    }

    public int getProductId() {
        return product_id;
    }

    public String getProductName() {
        return product_name;
    }

    public List<String> getSapMaterialNumbers() {
        return sap_material_numbers;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCloudRegisteredDuringProduction() {
        return cloud_registered_during_production;
    }

    public boolean isSupportsOwnership() {
        return supports_ownership;
    }
}
