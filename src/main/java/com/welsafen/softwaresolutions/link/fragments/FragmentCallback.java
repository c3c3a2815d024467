/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package com.welsafen.softwaresolutions.link.fragments;

public interface FragmentCallback {
}
