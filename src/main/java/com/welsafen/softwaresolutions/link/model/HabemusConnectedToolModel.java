/*
 * Read-only holder for a connected tool model's ID, product ID and SKU; the class offers no
 * constructor or setters.
 */
package com.welsafen.softwaresolutions.link.model;

public class HabemusConnectedToolModel {
    private int ConnectedToolModelID;
    private int ProductID;
    private String SKU;

    public int getConnectedToolModelID() {
        return ConnectedToolModelID;
    }

    public int getProductID() {
        return ProductID;
    }

    public String getSKU() {
        return SKU;
    }
}
