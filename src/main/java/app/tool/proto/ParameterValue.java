package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

public final class ParameterValue extends com.google.protobuf.g0_2<ParameterValue, ParameterValueBuilder> {
    public static final int VALUE_FIELD_NUMBER = 1;
    private static final ParameterValue DEFAULT_INSTANCE = new ParameterValue();
    private int value_;

    private static volatile Parser PARSER;

    public static void setValue(ParameterValue message, int value) { message.value_ = value; }

    public static ParameterValueBuilder newBuilder() {
        return (ParameterValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ParameterValue.class, DEFAULT_INSTANCE);
    }
    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ParameterValue();
            case NEW_BUILDER:
                return new ParameterValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"value_"};
                return new k1(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000f", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (ParameterValue.class) {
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

    public final int getValue() {
        return this.value_;
    }

    public static ParameterValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
