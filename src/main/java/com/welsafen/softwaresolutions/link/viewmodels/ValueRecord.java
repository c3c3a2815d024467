package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Plain data holder with public fields and no checks on any value.
 */
public final class ValueRecord {
    public String title;
    public int id;
    public String subtitle;
    public long timestamp;

    public ValueRecord() {
    }
}
