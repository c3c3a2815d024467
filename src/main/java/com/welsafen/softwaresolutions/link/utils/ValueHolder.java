package com.welsafen.softwaresolutions.link.utils;

/**
 * ValueHolder
 *
 * Generic container implementation of holding a value.
 */
public final class ValueHolder<T> {

    /******************************************************************************************
     *  Instance data
     *****************************************************************************************/

    public final T value;


    /******************************************************************************************
     *  Construction
     *****************************************************************************************/

    /**
     * ValueHolder constructor.
     *
     * @param v - Any value to hold.
     */
    public ValueHolder(T v) {
        // The field is final and set only here. The holder cannot be re-pointed, although the held
        // object itself may still change. Null is accepted.
        this.value = v;
    }
}
