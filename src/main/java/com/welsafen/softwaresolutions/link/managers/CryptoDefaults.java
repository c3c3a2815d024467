/*
 * Provides one shared 16-byte initialization vector constant for cipher setup; the abstract class
 * is never instantiated directly.
 */
package com.welsafen.softwaresolutions.link.managers;

import javax.crypto.spec.IvParameterSpec;

public abstract class CryptoDefaults {

    // All-zero 16-byte initialization vector
    public static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[16]);
}
