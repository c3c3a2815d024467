package com.welsafen.softwaresolutions.link.fragments;

/**
 * The error code list's listener; implementing it needs no further code.
 */
public interface FragmentMarkerB {
    /** A tap on an unrecognized code's contact link. */
    default void onItemClick() {}
}
