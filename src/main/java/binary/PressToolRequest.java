package binary;

import app.binary.TagRecord;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;

/** Builds the record that reads one history entry of a press tool; the entry index goes out as the flags. */
public final class PressToolRequest {
    private PressToolRequest() {
    }

    public static TagRecord create(int index) {
        return new TagRecord("NG16+RDAT", 15, NG2016Commands.HistoryData, (short) index, null, "History Data");
    }
}
