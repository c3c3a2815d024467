package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class SettingValue extends com.google.protobuf.g0_2 {
    private static final SettingValue DEFAULT_INSTANCE = new SettingValue();
    private static volatile g1_2 PARSER;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int value_;

    static {
        com.google.protobuf.g0_2.m(SettingValue.class, DEFAULT_INSTANCE);
    }

    public SettingValue() {
    }

    public static SettingValue getDefaultInstance() {
        return SettingValue.DEFAULT_INSTANCE;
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
                return new SettingValue();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(SettingValue.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(SettingValue.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000f", new Object[]{"value_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return SettingValue.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = SettingValue.PARSER;
                if(parser == null) {
                    synchronized(SettingValue.class) {
                        parser = SettingValue.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            SettingValue.PARSER = parser;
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
