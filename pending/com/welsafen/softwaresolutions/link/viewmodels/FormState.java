package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Mutable form flags and values. Fields are written directly, and only ready has an accessor.
 */
public final class FormState {
    public float scale;
    public String label;
    public boolean ready;
    public boolean selected;
    public boolean checked;
    public String hint;
    public float alpha;
    public boolean enabled;
    public boolean dirty;

    public final boolean isReady() {
        return this.ready;
    }

    // Every instance is treated as distinct
    @Override
    public final int hashCode() {
        return kotlin.random.c_2.Default_2.nextInt();
    }

    @Override
    public final boolean equals(Object object) {
        return false;
    }
}
