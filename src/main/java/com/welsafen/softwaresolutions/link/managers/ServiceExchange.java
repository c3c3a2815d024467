package com.welsafen.softwaresolutions.link.managers;

/**
 * Mutable holder pairing a request with its response. Both fields stay null until they are
 * assigned.
 */
public final class ServiceExchange
 {
    public app.binary.ItemList request;
    public v5.a_2 response;
    /** The press tool whose status updates the exchange applies to its request. */
    public PressToolConnection connection;
}
