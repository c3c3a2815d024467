/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package com.welsafen.softwaresolutions.link.fragments;

public interface FragmentMarker3 {
}
