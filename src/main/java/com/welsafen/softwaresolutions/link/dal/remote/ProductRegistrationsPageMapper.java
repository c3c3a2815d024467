/*
 * Turns a 1-based page number into one registration page request, built from filters fixed at
 * construction, with failures logged and retried once; fetchAllRegistrations concatMaps it over
 * pages 1, 2, 3 and on.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import functions.Function2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;

public final class ProductRegistrationsPageMapper implements Function2 {
    public final ProductRegistrationsRemote source;
    public final boolean activeOnly;
    public final DateTime startDate;
    public final String culture;
    public final int productId;
    public final String serialNumber;

    public ProductRegistrationsPageMapper(ProductRegistrationsRemote source, boolean activeOnly, DateTime date, String culture, int productId, String serialNumber) {
        this.source = source;
        this.activeOnly = activeOnly;
        this.startDate = date;
        this.culture = culture;
        this.productId = productId;
        this.serialNumber = serialNumber;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object obj) {
        ProductRegistrationsRemote productRegistrationsRemote = this.source;
        int intValue = ((Integer) obj).intValue();
        productRegistrationsRemote.getClass();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("page", String.valueOf(intValue));
        map.put("page_size", String.valueOf(100));
        // The epoch instant means no start date, so start_date is sent only for a real date;
        // startDate must not be null.
        if (!startDate.isEqual(new DateTime(0))) {
            map.put("start_date", String.valueOf(startDate));
        }
        map.put("active_only", String.valueOf(activeOnly));
        map.put("culture", culture);
        // A productId of zero and a null or empty serial skip those filters, so page 3 with
        // productId 0 and serial "" sends only page=3, page_size=100, active_only and culture.
        if(productId != 0) {
            map.put("product_id", String.valueOf(productId));
        }
        if(serialNumber != null && !serialNumber.isEmpty()) {
            map.put("serial_number", serialNumber);
        }
        // doOnError logs each HTTP failure before retry(1) resubscribes once, so a page is tried
        // at most twice, and a second failure ends the whole paging stream.
        return productRegistrationsRemote.apiService.getApi().getProductRegistrations(map).map(new RemoteResponseMapper(5)).doOnError(new ProductRegistrationsStopCondition(productRegistrationsRemote)).retry(1L);
    }
}
