package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class IntValueMessage extends com.google.protobuf.g0_2 {
    private static final IntValueMessage DEFAULT_INSTANCE = new IntValueMessage();
    private static volatile g1_2 PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int value_;

    static {
        com.google.protobuf.g0_2.m(IntValueMessage.class, DEFAULT_INSTANCE);
    }

    public IntValueMessage() {
    }

    public static void setValue(IntValueMessage ivm, int arg) {
        ivm.value_ = arg;
    }

    public static IntValueMessage getDefaultInstance() {
        return IntValueMessage.DEFAULT_INSTANCE;
    }

    @Override  // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch(method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new IntValueMessage();
            }
            case NEW_BUILDER: {
                return new IntValueBuilder(IntValueMessage.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(IntValueMessage.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", new Object[]{"value_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return IntValueMessage.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = IntValueMessage.PARSER;
                if(parser == null) {
                    synchronized(IntValueMessage.class) {
                        parser = IntValueMessage.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            IntValueMessage.PARSER = parser;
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

    public static IntValueBuilder newBuilder() {
        return (IntValueBuilder)IntValueMessage.DEFAULT_INSTANCE.e();
    }

    public final int getOptionId() {
        return this.value_;
    }
}
