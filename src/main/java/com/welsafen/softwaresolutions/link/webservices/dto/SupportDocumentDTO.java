/*
 * One support document entry with its URL, type, group, title, size, size units and file
 * extension, all read-only.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class SupportDocumentDTO {


    private String url;
    private String document_type;
    private String document_group;
    private String title;
    /**
     * The size is a bare number, and its meaning depends on file_size_units; the class does no
     * conversion.
     */
    private double file_size;
    private String file_size_units;
    private String file_extension;

    public String getDocumentType() {
        return document_type;
    }

    public String getDocumentGroup() {
        return document_group;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public double getFileSize() {
        return file_size;
    }

    public String getFileSizeUnits() {
        return file_size_units;
    }

    public String getFileExtension() {
        return file_extension;
    }

}
