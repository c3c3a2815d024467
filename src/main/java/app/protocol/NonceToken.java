package app.protocol;

import app.tool.proto.AxisSampleBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class NonceToken extends com.google.protobuf.g0_2 {
    public static final int NONCE_FIELD_NUMBER = 2;
    private ByteString nonce_;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    private KeyInfo signatureMeta_;
    private static final NonceToken DEFAULT_INSTANCE;

    static {
        com.google.protobuf.g0_2.m(NonceToken.class, DEFAULT_INSTANCE = new NonceToken());
    }

    public NonceToken() {
        this.nonce_ = ByteString.EMPTY;
    }

    public static NonceToken parseFrom(ByteString data) {
        return (NonceToken) com.google.protobuf.g0_2.k(DEFAULT_INSTANCE, data);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NonceToken();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(
                        DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0009\u0002\n",
                        new Object[]{
                                "signatureMeta_",
                                "nonce_"
                        }
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (NonceToken.class) {
                        if ((parser = PARSER) == null) {
                            parser = new com.google.protobuf.f0_2();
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
                /* fall out */
        }
        throw new UnsupportedOperationException();
    }

    public final ByteString getNonce() {
        return this.nonce_;
    }

    public final KeyInfo getSignatureMeta() {
        KeyInfo temp = this.signatureMeta_;
        return temp == null ? KeyInfo.defaultInstance() : temp;
    }

    private static volatile Parser PARSER;
}
