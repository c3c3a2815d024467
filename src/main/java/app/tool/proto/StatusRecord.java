package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

import app.device.proto.MessageBuilder;

public final class StatusRecord extends com.google.protobuf.g0_2 {
    public static final int CYCLE_COUNT_FIELD_NUMBER = 2;
    public static final int DATE_TIME_FIELD_NUMBER = 1;
    private static final StatusRecord DEFAULT_INSTANCE;
    public static final int ERROR_FLAGS_FIELD_NUMBER = 3;
    private static volatile g1_2 PARSER;
    private int cycleCount_;
    private int dateTime_;
    private int errorFlags_;

    static {
        StatusRecord messageLite = new StatusRecord();
        DEFAULT_INSTANCE = messageLite;
        com.google.protobuf.g0_2.m(StatusRecord.class, messageLite);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new StatusRecord();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b", new Object[]{"dateTime_", "cycleCount_", "errorFlags_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (StatusRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
