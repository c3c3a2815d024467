/*
 * Holds only the parameter names for a paginated registered-tools query: tool and product ids,
 * serial number, an active-only flag, a start date, page, page size and culture. It has no state
 * or methods.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class RegisteredToolsPaginatedRequest {

    public final static String FIELD_USER_TOOL_ID = "user_tool_id";
    public final static String FIELD_PRODUCT_ID = "product_id";
    public final static String FIELD_SERIAL_NUMBER = "serial_number";
    public final static String FIELD_ACTIVE_ONLY = "active_only";
    public final static String FIELD_START_DATE = "start_date";
    public final static String FIELD_PAGE = "page";
    public final static String FIELD_PAGE_SIZE = "page_size";
    public final static String FIELD_CULTURE = "culture";
}
