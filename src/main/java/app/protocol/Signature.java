package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

import app.tool.proto.AxisSampleBuilder;

public final class Signature extends com.google.protobuf.g0_2 {
    public static final int VALUE_FIELD_NUMBER = 1;
    private static final Signature DEFAULT_INSTANCE = new Signature();
    private static volatile Parser PARSER;
    private ByteString value_ = ByteString.EMPTY;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Signature.class, DEFAULT_INSTANCE);
    }

    public static Signature defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object f(GeneratedMessageLite.MethodToInvoke method_to_invoke) {
        switch (method_to_invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Signature();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "value_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Signature.class) {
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

    public final ByteString getValue() {
        return value_;
    }

    /** The signature bytes, as the signed-content readers name them. */
    public final ByteString getContent() {
        return this.value_;
    }
}
