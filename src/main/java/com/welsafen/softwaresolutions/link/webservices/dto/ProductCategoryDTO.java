/*
 * One product category: its id and parent id, name, two image URLs, a translated summary, display
 * order, a modification date string and three flags. Everything is read-only.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class ProductCategoryDTO {

    /**
     * Key names held as constants; none matches a field of this class and none is read here.
     */
    public static final String FIELD_ACTIVE_ONLY = "active_only";
    public static final String FIELD_CULTURE = "culture";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_PAGE_SIZE = "page_size";
    public static final String FIELD_START_DATE = "start_date";

    private int id;
    /**
     * A primitive int, so a value that was never filled reads as 0.
     */
    private int parent_category_id;
    private String category_name;
    private String thumbnail_url;
    private String summary_image_url;
    private String translated_summary_description;
    /**
     * Only stored; nothing here sorts by it.
     */
    private int display_order;
    private String date_modified;
    private boolean is_power_tool;
    private boolean is_licensed;
    private boolean active;

    public String getCategoryName() {
        return category_name;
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

    public int getParentCategoryId() {
        return parent_category_id;
    }

    public String getSummaryImageUrl() {
        return summary_image_url;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public String getTranslatedSummaryDescription() {
        return translated_summary_description;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLicensed() {
        return is_licensed;
    }

    public boolean isPowerTool() {
        return is_power_tool;
    }
}
