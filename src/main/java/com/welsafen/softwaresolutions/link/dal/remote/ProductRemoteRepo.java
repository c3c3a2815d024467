package com.welsafen.softwaresolutions.link.dal.remote;

/**
 * Paging of the products endpoint.
 */
public final class ProductRemoteRepo {
    /** The order in which the products pages are read. */
    public enum Direction {
        FORWARD
    }
}
