package com.welsafen.softwaresolutions.link.fragments;

/**
 * Declares no members, so implementing it needs no further code.
 */
public interface FragmentMarker {}
