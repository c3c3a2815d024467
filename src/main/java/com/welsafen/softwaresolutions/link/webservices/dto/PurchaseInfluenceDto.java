package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * PurchaseInfluenceDto;
 * <p>
 * Data transfer object for PurchaseInfluence
 */
public class PurchaseInfluenceDto {
    /**
     * Set only by the constructor; this class has no accessor for either field.
     */
    private int id;
    private String description;

    public PurchaseInfluenceDto(int id, String description) {
        this.id = id;
        this.description = description;
    }
}
