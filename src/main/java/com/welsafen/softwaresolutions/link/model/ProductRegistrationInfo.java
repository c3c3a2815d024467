/*
 * Holds purchase details (place, date as text, online flag and influence list) set only through
 * the four-argument constructor; the class has no getters or setters, and the list is kept as the
 * reference passed in.
 */
package com.welsafen.softwaresolutions.link.model;

import java.util.List;

public class ProductRegistrationInfo {
    private String place_of_purchase;
    private String purchased_date;
    private boolean purchased_online;
    private List<PurchaseInfluence> purchase_influences;

    public ProductRegistrationInfo(){
    }

    public ProductRegistrationInfo(final String placeOfPurchase, final String purchasedDate, final boolean purchasedOnline, final List<PurchaseInfluence> purchaseInfluences) {
        place_of_purchase =placeOfPurchase;
        purchased_date=purchasedDate;
        purchased_online=purchasedOnline;
        purchase_influences=purchaseInfluences;
    }
}
