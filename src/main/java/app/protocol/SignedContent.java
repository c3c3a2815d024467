package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class SignedContent extends com.google.protobuf.g0_2 {
    public static final int CONTENT_FIELD_NUMBER = 1;
    public static final int SIGNATURE_FIELD_NUMBER = 2;
    private static final SignedContent DEFAULT_INSTANCE = new SignedContent();
    private static volatile Parser PARSER;
    private ByteString content_ = ByteString.EMPTY;
    private Signature signature_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SignedContent.class, DEFAULT_INSTANCE);
    }

    public static void setContent(SignedContent signedContent, ByteString content) {
        signedContent.content_ = content;
    }

    public static SignedContentBuilder newBuilder() {
        return (SignedContentBuilder) DEFAULT_INSTANCE.e();
    }

    public static SignedContent parseFrom(byte[] data) {
        return (SignedContent) com.google.protobuf.g0_2.l(DEFAULT_INSTANCE, data);
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object f(GeneratedMessageLite.MethodToInvoke method_to_invoke) {
        switch (method_to_invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SignedContent();
            case NEW_BUILDER:
                return new SignedContentBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "content_",
                        "signature_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\u0009", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SignedContent.class) {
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

    public final ByteString getContent() {
        return this.content_;
    }

    public final Signature getSignature() {
        Signature signature = this.signature_;
        return signature == null ? Signature.defaultInstance() : signature;
    }
}
