package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class EntryLimits extends g0_2 {
    public static final int ENTRY_COUNT_FIELD_NUMBER = 2;
    public static final int ENTRY_MAX_FIELD_NUMBER = 1;
    private static final EntryLimits DEFAULT_INSTANCE;
    private static volatile g1_2 PARSER = null;
    private int entryCount_;
    private int entryMax_;

    static {
        EntryLimits entryLimits;
        entryLimits = new EntryLimits();
        DEFAULT_INSTANCE = entryLimits;
        g0_2.m(EntryLimits.class, entryLimits);
    }

    public static EntryLimits getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EntryLimitsBuilder newBuilder() {
        return (EntryLimitsBuilder) DEFAULT_INSTANCE.e();
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema info and the parser.
    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EntryLimits();
            case NEW_BUILDER:
                return new EntryLimitsBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] fieldNames = {"entryMax_", "entryCount_"};
                EntryLimits defaultInstance = DEFAULT_INSTANCE;
                k1 messageInfo = new k1(defaultInstance, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\u000b", fieldNames);
                return messageInfo;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                g1_2 parser = EntryLimits.PARSER;
                if (parser == null) {
                    Class lock = EntryLimits.class;
                    synchronized (lock) {
                        parser = EntryLimits.PARSER;
                        if (parser == null) {
                            f0_2 newParser = new f0_2();
                            parser = newParser;
                            EntryLimits.PARSER = parser;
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

    public final int getEntryCount() {
        return this.entryCount_;
    }
}
