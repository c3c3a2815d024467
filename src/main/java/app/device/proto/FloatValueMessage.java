package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class FloatValueMessage extends com.google.protobuf.g0_2 {
    private static final FloatValueMessage DEFAULT_INSTANCE = new FloatValueMessage();
    private static volatile g1_2 PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private float value_;

    static {
        com.google.protobuf.g0_2.m(FloatValueMessage.class, DEFAULT_INSTANCE);
    }

    public FloatValueMessage() {
    }

    public static FloatValueMessage getDefaultInstance() {
        return FloatValueMessage.DEFAULT_INSTANCE;
    }

    @Override  // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch(methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new FloatValueMessage();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(FloatValueMessage.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(FloatValueMessage.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0001", new Object[]{"value_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return FloatValueMessage.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = FloatValueMessage.PARSER;
                if(parser == null) {
                    synchronized(FloatValueMessage.class) {
                        parser = FloatValueMessage.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            FloatValueMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public final float getValue() {
        return this.value_;
    }
}
