package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class MemoryBlock extends g0_2 {
    public static final int OFFSET_FIELD_NUMBER = 1;
    public static final int DATA_FIELD_NUMBER = 2;
    private static final MemoryBlock DEFAULT_INSTANCE = new MemoryBlock();
    private static volatile g1_2 PARSER;
    private int offset_;
    private ByteString data_ = ByteString.EMPTY;

    static {
        g0_2.m(MemoryBlock.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MemoryBlock();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"offset_", "data_"};
                MemoryBlock instance = DEFAULT_INSTANCE;
                return new k1(instance, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if(parser == null) {
                    synchronized(MemoryBlock.class) {
                        parser = PARSER;
                        if(parser == null) {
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
}
