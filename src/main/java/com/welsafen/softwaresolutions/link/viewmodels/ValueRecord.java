package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Plain data holder with public fields and no checks on any value.
 */
public final class ValueRecord {
    public String title;
    public int id;
    public String subtitle;
    public long timestamp;
    /** A recent image's thumbnail address and file name, as the recent items list shows them. */
    public String thumbnailUrl;
    public String fileName;

    public ValueRecord() {
    }
}
