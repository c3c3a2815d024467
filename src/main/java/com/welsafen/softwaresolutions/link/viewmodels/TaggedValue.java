/*
 * Pairs a value with an int kind that tells how to read it.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class TaggedValue {
    public final Object value;
    public final int kind;

    public TaggedValue(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
