package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class DataAccess extends g0_2 {
    public static final int PARAMETER_ACCESS_FIELD_NUMBER = 1;
    public static final int MEMORY_ACCESS_FIELD_NUMBER = 2;
    private static final DataAccess DEFAULT_INSTANCE = new DataAccess();
    private static volatile g1_2 PARSER;
    private Object payload_;
    private int payloadCase_ = 0;

    static {
        g0_2.m(DataAccess.class, DEFAULT_INSTANCE);
    }

    public static void setParameterAccess(DataAccess message, ParameterMessage value) {
        message.getClass();
        message.payload_ = value;
        message.payloadCase_ = 1;
    }

    public static void setMemoryAccess(DataAccess message, MemoryRequest value) {
        message.getClass();
        message.payload_ = value;
        message.payloadCase_ = 2;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DataAccess();
            case NEW_BUILDER:
                return new DataAccessBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"payload_", "payloadCase_", ParameterMessage.class, MemoryRequest.class};
                DataAccess instance = DEFAULT_INSTANCE;
                return new k1(instance, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if(parser == null) {
                    synchronized(DataAccess.class) {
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

    public static DataAccessBuilder newBuilder() {
        return (DataAccessBuilder)DEFAULT_INSTANCE.e();
    }
}
