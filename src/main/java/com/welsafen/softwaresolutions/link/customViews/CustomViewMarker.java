/*
 * Declares an interface with no members, so implementing it adds no behaviour.
 */
package com.welsafen.softwaresolutions.link.customViews;

public interface CustomViewMarker { }
