/*
 * Empty marker interface that gives implementers no methods to provide.
 */
package com.welsafen.softwaresolutions.link.fragments;

public interface FragmentCallback2 {
}
