package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class EnabledWithMetaMessage extends g0_2 {
    private static final EnabledWithMetaMessage DEFAULT_INSTANCE;
    public static final int ENABLED_FIELD_NUMBER = 2;
    private static volatile g1_2 PARSER = null;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    private boolean enabled_;
    private KeyInfo signatureMeta_;

    static {
        EnabledWithMetaMessage enabledWithMetaMessage = new EnabledWithMetaMessage();
        DEFAULT_INSTANCE = enabledWithMetaMessage;
        g0_2.m(EnabledWithMetaMessage.class, enabledWithMetaMessage);
    }

    public static void setEnabled(EnabledWithMetaMessage enabledWithMetaMessage, boolean z) {
        enabledWithMetaMessage.enabled_ = z;
    }

    public static EnabledWithMetaMessageBuilder newBuilder() {
        return (EnabledWithMetaMessageBuilder) DEFAULT_INSTANCE.e();
    }

    @Override // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke generatedMessageLite$MethodToInvoke) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EnabledWithMetaMessage();
            case NEW_BUILDER:
                return new EnabledWithMetaMessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0009\u0002\u0007", new Object[]{"signatureMeta_", "enabled_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (EnabledWithMetaMessage.class) {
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
