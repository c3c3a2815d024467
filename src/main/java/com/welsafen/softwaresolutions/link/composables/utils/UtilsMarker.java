package com.welsafen.softwaresolutions.link.composables.utils;

import androidx.compose.runtime.Composer;

public interface UtilsMarker {
    // Draws Java-written content through the composer that is current where it is called.
    void internalCall(Composer composer, int changed);
}
