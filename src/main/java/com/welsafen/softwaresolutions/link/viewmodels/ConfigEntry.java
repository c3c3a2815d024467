/*
 * Plain mutable holder for an entry's type, key, label, timestamp and text.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class ConfigEntry {

    public int type;

    public String key;

    public String label;

    public long timestamp;

    public String text;
}
