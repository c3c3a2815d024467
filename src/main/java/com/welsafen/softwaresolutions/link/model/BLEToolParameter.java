/*
 * Serializable base for a tool parameter: subclasses supply its name, its value as text and as raw
 * bytes, and a request code.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

public abstract class BLEToolParameter implements Serializable
{
    public abstract String getName();

    public abstract String getStringValue();

    public abstract byte[] getValue();

    public abstract int getRequestCode();
}
