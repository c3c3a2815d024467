package commands;

import app.binary.TagRecord;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;

/** Builds the record that reads a press tool's IPress data (its serial number and records), which the manager's reset and parameter reads parse. */
public final class TagRecordFactory {
    private TagRecordFactory() {
    }

    public static TagRecord create() {
        return new TagRecord("NG16+RDAT", 15, NG2016Commands.IPressData, (short) 0, null, "IPress Data");
    }
}
