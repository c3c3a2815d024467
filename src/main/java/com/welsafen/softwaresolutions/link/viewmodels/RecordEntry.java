package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Plain record with public fields. Nothing here keeps them consistent.
 */
public final class RecordEntry {
    public String description;
    public int id;
    public long updatedAt;
    public int count;
    public String name;
    /** A recent thermal image's thumbnail address and file name, as the recent items list shows them. */
    public String thumbnailUrl;
    public String fileName;

    public RecordEntry() {
    }
}
