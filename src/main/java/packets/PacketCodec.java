package packets;

import app.binary.TagRecord;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;

/** Bytes of the press tool's NG16 frames: command bytes, payload checksums and the profile read records. */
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

    /** The read of user profile index (0 to 4), sent with mask 16 + index. */
    public static TagRecord toTagRecord(int index) {
        return new TagRecord("NG16+RDAT", 15, NG2016Commands.GetUserProfile, (short) 0, (byte) (16 + index), "ReadProfile" + index);
    }
}
