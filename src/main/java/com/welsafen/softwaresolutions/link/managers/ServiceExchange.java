package com.welsafen.softwaresolutions.link.managers;

/**
 * Mutable holder pairing a request with its response. Both fields stay null until they are
 * assigned.
 */
public final class ServiceExchange
 {
    public app.binary.ItemList request;
    public v5.a_2 response;
}
