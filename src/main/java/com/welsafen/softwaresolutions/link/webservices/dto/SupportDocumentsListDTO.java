/*
 * Wraps the product_support_documents list behind getSupportDocuments, started empty by the
 * constructor so the getter does not return null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class SupportDocumentsListDTO {

    private List<SupportDocumentDTO> product_support_documents;

    public SupportDocumentsListDTO() {
        product_support_documents = new ArrayList<>();
    }

    public List<SupportDocumentDTO> getSupportDocuments() {
        return product_support_documents;
    }
}
