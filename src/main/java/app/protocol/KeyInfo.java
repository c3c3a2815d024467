package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

import protools.Shared;

public final class KeyInfo extends com.google.protobuf.g0_2<KeyInfo, KeyInfoBuilder> {
    public static final int KEY_LEVEL_FIELD_NUMBER = 1;
    public static final int NONCE_FIELD_NUMBER = 2;
    private static final KeyInfo DEFAULT_INSTANCE = new KeyInfo();
    private static volatile Parser PARSER;
    private int keyLevel_;
    private ByteString nonce_ = ByteString.EMPTY;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(KeyInfo.class, DEFAULT_INSTANCE);
    }

    public static void setNonce(KeyInfo keyInfo, ByteString nonce) {
        // rejects a null nonce
        nonce.getClass();
        keyInfo.nonce_ = nonce;
    }

    public static KeyInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static KeyInfoBuilder newBuilder() {
        return (KeyInfoBuilder) DEFAULT_INSTANCE.e();
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object f(GeneratedMessageLite.MethodToInvoke method_to_invoke) {
        switch (method_to_invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyInfo();
            case NEW_BUILDER:
                return new KeyInfoBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "keyLevel_",
                        "nonce_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000c\u0002\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final Shared.KeyLevel getKeyLevel() {
        Shared.KeyLevel forNumber = Shared.KeyLevel.forNumber(this.keyLevel_);
        return forNumber == null ? Shared.KeyLevel.UNRECOGNIZED : forNumber;
    }

    public final ByteString getNonce() {
        return this.nonce_;
    }
}
