/*
 * Built once at class load, the table is indexed by LockingIntentButtonType ordinal and holds case
 * numbers 1 to 3, so a switch on the enum runs over plain ints.
 */
package com.welsafen.softwaresolutions.link.composables;

// Maps LockingIntentButtonType ordinals to switch case indices.
public abstract class LockingIntentButtonTypeMappings {
    public static final int[] $SwitchMap$com$welsafen$softwaresolutions$link$composables$LockingIntentButtonType;

    static {
        int[] switchMap = new int[LockingIntentButtonType.values().length];
        // Each assignment is guarded, so a constant missing at run time leaves its slot 0,
        // matching no case, while the others still fill in.
        try {
            switchMap[LockingIntentButtonType.Lock.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[LockingIntentButtonType.Unlock.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[LockingIntentButtonType.Automatic.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$welsafen$softwaresolutions$link$composables$LockingIntentButtonType = switchMap;
    }
}
