package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class KeyMessage extends g0_2 {
    private static final KeyMessage DEFAULT_INSTANCE;
    public static final int KEY_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER = null;
    private ByteString key_ = ByteString.EMPTY;

    static {
        KeyMessage keyMessage;
        keyMessage = new KeyMessage();
        DEFAULT_INSTANCE = keyMessage;
        g0_2.m(KeyMessage.class, keyMessage);
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema info and the parser.
    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyMessage();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] fieldNames = {"key_"};
                KeyMessage defaultInstance = DEFAULT_INSTANCE;
                k1 messageInfo = new k1(defaultInstance, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", fieldNames);
                return messageInfo;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                g1_2 parser = KeyMessage.PARSER;
                if (parser == null) {
                    Class lock = KeyMessage.class;
                    synchronized (lock) {
                        parser = KeyMessage.PARSER;
                        if (parser == null) {
                            f0_2 newParser = new f0_2();
                            parser = newParser;
                            KeyMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                byte b = (byte) 1;
                return b;
            }
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
