/*
 * One service center product category with id, name, optional parent id and display order, all
 * read-only.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class ServiceCenterProductCategoryDTO {

    private int id;
    private String category_name;
    /**
     * A boxed Long, so a missing or null parent stays null instead of becoming 0.
     */
    private Long parent_id;
    private int display_order;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public Long getParentId() {
        return parent_id;
    }

    public int getDisplayOrder() {
        return display_order;
    }
}
