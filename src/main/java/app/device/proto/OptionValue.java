package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class OptionValue extends com.google.protobuf.g0_2 {
    private static final OptionValue DEFAULT_INSTANCE = new OptionValue();
    private static volatile g1_2 PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int value_;

    static {
        com.google.protobuf.g0_2.m(OptionValue.class, DEFAULT_INSTANCE);
    }

    public OptionValue() {
    }

    public static OptionValue getDefaultInstance() {
        return OptionValue.DEFAULT_INSTANCE;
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
                return new OptionValue();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(OptionValue.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(OptionValue.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", new Object[]{"value_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return OptionValue.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = OptionValue.PARSER;
                if(parser == null) {
                    synchronized(OptionValue.class) {
                        parser = OptionValue.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            OptionValue.PARSER = parser;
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

    public final int getValue() {
        return this.value_;
    }
}
