/*
 * Holds one product record from a web service: identity, flags, URLs, display data and a list of
 * related apps, all read through getters. No constructor or setter assigns the fields. A fresh
 * instance therefore carries Java defaults (0, false, null) unless something fills it
 * reflectively. ProductsArrayDTO wraps a list of these instances.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class ProductDTO {

    /**
     * Public string keys kept for callers; nothing in this class reads them.
     */
    public static final String FIELD_ACTIVE_ONLY = "active_only";
    public static final String FIELD_CULTURE = "culture";
    public static final String FIELD_DIRECTION = "direction";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_PAGE_SIZE = "page_size";
    public static final String FIELD_REFERENCE_ID = "reference_id";
    public static final String FIELD_REFERENCE_DATE = "reference_date";
    public static final String FIELD_START_DATE = "start_date";

    private int id;
    private boolean active;
    private String buy_parts_url;
    private boolean can_register;
    private int category_id;
    /**
     * Dates stay raw strings and are never parsed here, so any format check falls to whoever reads
     * them.
     */
    private String date_modified;
    private int display_order;
    private boolean has_parts;
    private boolean is_connected_tool;
    private boolean is_licensed;
    private boolean is_power_tool;
    private boolean request_info_enabled;
    private boolean request_demo_enabled;
    private String product_page_url;
    private String product_name;
    private String product_color;
    private String reference_date;
    private String thumbnail_url;
    /**
     * getRelatedApps returns this same list reference, so changes a caller makes to it show in
     * this object; it is null when never filled.
     */
    private List<ProductRelatedAppsDTO> related_apps;

    public String getBuyPartsUrl() {
        return buy_parts_url;
    }

    public int getCategoryId() {
        return category_id;
    }

    public String getDateModified() {
        return date_modified;
    }

    public int getDisplayOrder() {
        return display_order;
    }

    public int getId() {
        return id;
    }

    public String getProductColor() {
        return product_color;
    }

    public String getProductName() {
        return product_name;
    }

    public String getProductPageUrl() {
        return product_page_url;
    }

    public String getReferenceDate() {
        return reference_date;
    }

    public List<ProductRelatedAppsDTO> getRelatedApps() {
        return related_apps;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCanRegister() {
        return can_register;
    }

    public boolean isConnectedTool() {
        return is_connected_tool;
    }

    public boolean isHasParts() {
        return has_parts;
    }

    public boolean isLicensed() {
        return is_licensed;
    }

    public boolean isPowerTool() {
        return is_power_tool;
    }

    public boolean isRequestDemoEnabled() {
        return request_demo_enabled;
    }

    public boolean isRequestInfoEnabled() {
        return request_info_enabled;
    }

    /**
     * Non-static inner class, so in plain Java each instance needs an enclosing ProductDTO to be
     * created; it carries only an id and a name.
     */
    public class ProductRelatedAppsDTO {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
