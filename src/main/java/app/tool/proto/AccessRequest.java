package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

/** Message whose payload is either a parameter access or a memory access request. */
public final class AccessRequest extends
        g0_2 {

    private static volatile g1_2 PARSER;
    public static final int PARAMETER_ACCESS_FIELD_NUMBER = 1;
    public static final int MEMORY_ACCESS_FIELD_NUMBER = 2;
    private static final AccessRequest DEFAULT_INSTANCE;

    //region ======================================== Fields ======================================

    private Object payload_;

    private int payloadCase_ = 0;

    //endregion

    //region ======================================== Setters =====================================

    public static void setParameterAccess(AccessRequest instance, ParameterRequest value) {
        instance.getClass();
        instance.payload_ = value;
        instance.payloadCase_ = PARAMETER_ACCESS_FIELD_NUMBER;
    }

    public static void setMemoryAccess(AccessRequest instance, MemoryRequest value) {
        instance.getClass();
        instance.payload_ = value;
        instance.payloadCase_ = MEMORY_ACCESS_FIELD_NUMBER;
    }

    //endregion

    public static AccessRequestBuilder newBuilder() {
        return (AccessRequestBuilder) DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AccessRequest();
            case NEW_BUILDER:
                return new AccessRequestBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"payload_", "payloadCase_", ParameterRequest.class, MemoryRequest.class};
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (AccessRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new f0_2();
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new AccessRequest();
        g0_2.m(AccessRequest.class, DEFAULT_INSTANCE);
    }

    public final ParameterRequest getParameterAccess() {
        return this.payloadCase_ == 1 ? (ParameterRequest) this.payload_ : ParameterRequest.getDefaultInstance();
    }

    public final MemoryRequest getMemoryAccess() {
        return this.payloadCase_ == 2 ? (MemoryRequest) this.payload_ : MemoryRequest.getDefaultInstance();
    }
}
