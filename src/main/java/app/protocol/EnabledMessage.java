package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class EnabledMessage extends g0_2<EnabledMessage, EnabledMessageBuilder> {
    private static final EnabledMessage DEFAULT_INSTANCE;
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER = null;
    private int bitField0_;
    private boolean enabled_;

    static {
        EnabledMessage enabledMessage = new EnabledMessage();
        DEFAULT_INSTANCE = enabledMessage;
        g0_2.m(EnabledMessage.class, enabledMessage);
    }

    public static void setEnabled(EnabledMessage enabledMessage, boolean z) {
        enabledMessage.bitField0_ |= 1;
        enabledMessage.enabled_ = z;
    }

    public static EnabledMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EnabledMessageBuilder newBuilder() {
        return (EnabledMessageBuilder) DEFAULT_INSTANCE.e();
    }

    @Override // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke generatedMessageLite$MethodToInvoke) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EnabledMessage();
            case NEW_BUILDER:
                return new EnabledMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1007\u0000", new Object[]{"bitField0_", "enabled_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (EnabledMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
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

    public final boolean isEnabled() {
        return this.enabled_;
    }
}
