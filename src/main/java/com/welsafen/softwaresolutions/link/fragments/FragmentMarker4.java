/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.welsafen.softwaresolutions.link.fragments;

public interface FragmentMarker4 {
}
