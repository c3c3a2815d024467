package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class IntValue2 extends com.google.protobuf.g0_2<IntValue2, IntValueBuilder2> {
    private static final IntValue2 DEFAULT_INSTANCE;
    private static volatile g1_2 PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int value_;

    static {
        IntValue2 messageLite = new IntValue2();
        DEFAULT_INSTANCE = messageLite;
        com.google.protobuf.g0_2.m(IntValue2.class, messageLite);
    }

    public static void setValue(IntValue2 message, int value) {
        message.value_ = value;
    }

    public static IntValue2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IntValueBuilder2 newBuilder() {
        return (IntValueBuilder2) DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new IntValue2();
            case NEW_BUILDER:
                return new IntValueBuilder2(IntValue2.DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", new Object[]{"value_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (IntValue2.class) {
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

    public final int getValue() {
        return value_;
    }
}
