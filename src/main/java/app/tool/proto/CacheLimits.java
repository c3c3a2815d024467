package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class CacheLimits extends
        g0_2 {

    private static volatile g1_2 PARSER;
    public static final int ENTRY_MAX_FIELD_NUMBER = 1;
     private int entryMax_ ;
    public static final int ENTRY_COUNT_FIELD_NUMBER = 2;
     private int entryCount_ ;
    private static final CacheLimits DEFAULT_INSTANCE;

    public static CacheLimits getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CacheLimitsBuilder newBuilder() {
        return (CacheLimitsBuilder) DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CacheLimits();
            case NEW_BUILDER:
                return new CacheLimitsBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"entryMax_", "entryCount_"};
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\u000b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (CacheLimits.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new f0_2();
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new CacheLimits();
        g0_2.m(CacheLimits.class, DEFAULT_INSTANCE);
    }

    public final int getEntryCount() {
        return entryCount_;
    }
}
