package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class SerialRecord extends g0_2 {
    public static final int DATE_TIME_FIELD_NUMBER = 2;
    private static final SerialRecord DEFAULT_INSTANCE;
    public static final int INITIALS_FIELD_NUMBER = 3;
    private static volatile g1_2 PARSER = null;
    public static final int SERIAL_NUMBER_FIELD_NUMBER = 1;
    private int dateTime_;
    private String serialNumber_ = "";
    private String initials_ = "";

    static {
        SerialRecord serialRecord;
        serialRecord = new SerialRecord();
        DEFAULT_INSTANCE = serialRecord;
        g0_2.m(SerialRecord.class, serialRecord);
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema info and the parser.
    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SerialRecord();
            case NEW_BUILDER:
                return new MessageBuilder(SerialRecord.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] fieldNames = {"serialNumber_", "dateTime_", "initials_"};
                SerialRecord defaultInstance = SerialRecord.DEFAULT_INSTANCE;
                k1 messageInfo = new k1(defaultInstance, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u000b\u0003\u0208", fieldNames);
                return messageInfo;
            }
            case GET_DEFAULT_INSTANCE:
                return SerialRecord.DEFAULT_INSTANCE;
            case GET_PARSER: {
                g1_2 parser = SerialRecord.PARSER;
                if (parser == null) {
                    Class lock = SerialRecord.class;
                    synchronized (lock) {
                        parser = SerialRecord.PARSER;
                        if (parser == null) {
                            f0_2 newParser = new f0_2();
                            parser = newParser;
                            SerialRecord.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                byte b = (byte) 1;
                return b;
            }
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
