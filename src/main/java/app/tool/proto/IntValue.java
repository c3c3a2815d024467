package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

public final class IntValue extends com.google.protobuf.g0_2<IntValue, IntValueBuilder> {
    public static final int VALUE_FIELD_NUMBER = 1;
    private static final IntValue DEFAULT_INSTANCE = new IntValue();
    private int value_;

    private static volatile Parser PARSER;

    public static void setValue(IntValue message, int value) { message.value_ = value; }

    public final int getValue() { return value_; }

    public static IntValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IntValueBuilder newBuilder() {
        return (IntValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(IntValue.class, DEFAULT_INSTANCE);
    }
    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new IntValue();
            case NEW_BUILDER:
                return new IntValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"value_"};
                return new k1(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (IntValue.class) {
                        tmpPARSER = PARSER;
                        if (tmpPARSER == null) {
                            tmpPARSER = new f0_2();
                            PARSER = tmpPARSER;
                        }
                    }
                }
                return tmpPARSER;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

}
