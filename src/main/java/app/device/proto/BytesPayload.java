package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class BytesPayload extends com.google.protobuf.g0_2 {
    private static final BytesPayload DEFAULT_INSTANCE = new BytesPayload();
    public static final int DATA_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER;
    private ByteString data_;

    static {
        com.google.protobuf.g0_2.m(BytesPayload.class, DEFAULT_INSTANCE);
    }

    public BytesPayload() {
        this.data_ = ByteString.EMPTY;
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
                return new BytesPayload();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(BytesPayload.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(BytesPayload.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", new Object[]{"data_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return BytesPayload.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = BytesPayload.PARSER;
                if(parser == null) {
                    synchronized(BytesPayload.class) {
                        parser = BytesPayload.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            BytesPayload.PARSER = parser;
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
}
