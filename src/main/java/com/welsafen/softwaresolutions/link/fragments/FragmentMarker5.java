/*
 * Empty interface that declares no methods or constants.
 */
package com.welsafen.softwaresolutions.link.fragments;

public interface FragmentMarker5 {
}
