package com.welsafen.softwaresolutions.link.composables.utils;

public interface UtilsMarker {
}
