/*
 * Maps each PublicKey.TypeEnum ordinal to a switch case number: USER_KEY to 1, OWNER_KEY to 2, and
 * any other constant to 0. Each assignment catches NoSuchFieldError, so a constant missing at run
 * time leaves its slot at 0 instead of failing class initialization.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.PublicKey;

public abstract class PublicKeyTypeMap {
    public static final int[] $SwitchMap$com$welsafen$softwaresolutions$link$model$PublicKey$TypeEnum;

    static {
        int[] ordinals = new int[PublicKey.TypeEnum.values().length];
        try {
            ordinals[PublicKey.TypeEnum.USER_KEY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PublicKey.TypeEnum.OWNER_KEY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$welsafen$softwaresolutions$link$model$PublicKey$TypeEnum = ordinals;
    }
}
