package binary;

import app.binary.TagRecord;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;

/** Builds the record that reads a press tool's device data, the first read of each sequence. */
public final class TagRecordFactory {
    private TagRecordFactory() {
    }

    public static TagRecord create() {
        return new TagRecord("NG16+R128", 13, NG2016Commands.IPressData, (short) 0, null, "Device Data");
    }
}
