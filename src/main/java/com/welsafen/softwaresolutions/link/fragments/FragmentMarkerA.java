/*
 * Declares an empty interface: implementers need no methods.
 */
package com.welsafen.softwaresolutions.link.fragments;

public interface FragmentMarkerA {
}
