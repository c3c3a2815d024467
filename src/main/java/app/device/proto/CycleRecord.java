package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class CycleRecord extends g0_2 {
    public static final int CYCLE_COUNT_FIELD_NUMBER = 1;
    public static final int DATE_TIME_FIELD_NUMBER = 2;
    private static final CycleRecord DEFAULT_INSTANCE;
    public static final int INITIALS_FIELD_NUMBER = 3;
    private static volatile g1_2 PARSER = null;
    private int cycleCount_;
    private int dateTime_;
    private String initials_ = "";

    static {
        CycleRecord cycleRecord;
        cycleRecord = new CycleRecord();
        DEFAULT_INSTANCE = cycleRecord;
        g0_2.m(CycleRecord.class, cycleRecord);
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema info and the parser.
    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CycleRecord();
            case NEW_BUILDER:
                return new MessageBuilder(CycleRecord.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] fieldNames = {"cycleCount_", "dateTime_", "initials_"};
                CycleRecord defaultInstance = CycleRecord.DEFAULT_INSTANCE;
                k1 messageInfo = new k1(defaultInstance, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u0208", fieldNames);
                return messageInfo;
            }
            case GET_DEFAULT_INSTANCE:
                return CycleRecord.DEFAULT_INSTANCE;
            case GET_PARSER: {
                g1_2 parser = CycleRecord.PARSER;
                if (parser == null) {
                    Class lock = CycleRecord.class;
                    synchronized (lock) {
                        parser = CycleRecord.PARSER;
                        if (parser == null) {
                            f0_2 newParser = new f0_2();
                            parser = newParser;
                            CycleRecord.PARSER = parser;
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
