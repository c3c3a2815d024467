package packets;

import app.binary.TagRecord;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;

/** Bytes of the press tool's NG16 frames: command bytes, payload checksums and the entry read records. */
public final class PacketCodec {
    private PacketCodec() {
    }

    /** A command goes out as the code that the tool's answers carry (the codes DelegatingCallback kind 25 reads). */
    public static byte commandByte(NG2016Commands command) {
        switch (command) {
            case IPressData:
                return 0;
            case ProjectData:
                return 1;
            case CounterData:
                return 2;
            case Statetable:
                return 3;
            case HistoryData:
                return 4;
            case RTC:
                return 6;
            case HABEMUS_TEST:
                return 12;
            default:
                throw new IllegalArgumentException("No command code for " + command);
        }
    }

    /** The 8-bit sum of the payload bytes. */
    public static byte checksum(byte[] payload) {
        int sum = 0;
        for (byte b : payload) {
            sum += b;
        }
        return (byte) sum;
    }

    /**
     * The read of the tool's entry at that index (the press check's entries, HabemusStreamOperator 19, and the
     * history's, 24): the history read, the one of the RDAT frames that carries an index (its flags).
     */
    public static TagRecord toTagRecord(int index) {
        return binary.PressToolRequest.create(index);
    }
}
