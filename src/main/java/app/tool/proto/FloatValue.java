package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

public final class FloatValue extends com.google.protobuf.g0_2<FloatValue, FloatValueBuilder> {
    public static final int VALUE_FIELD_NUMBER = 1;
    private static final FloatValue DEFAULT_INSTANCE = new FloatValue();
    private float value_;

    private static volatile Parser PARSER;

    public static void setValue(FloatValue message, float value) { message.value_ = value; }

    public static FloatValueBuilder newBuilder() { return (FloatValueBuilder) DEFAULT_INSTANCE.createBuilder(); }

    static {
        GeneratedMessageLite.registerDefaultInstance(FloatValue.class, DEFAULT_INSTANCE);
    }
    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FloatValue();
            case NEW_BUILDER:
                return new FloatValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"value_"};
                return new k1(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0001", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (FloatValue.class) {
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

    public final float getValue() {
        return this.value_;
    }

    public static FloatValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
