package app.tool.proto;

import Pt11PbMessage.Pt11PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

/** Message whose payload is either a parameter value or a memory value. */
public final class AccessResponse extends
        g0_2 {

    private static volatile g1_2 PARSER;
    public static final int PARAMETER_VALUE_FIELD_NUMBER = 1;
    public static final int MEMORY_VALUE_FIELD_NUMBER = 2;
    private static final AccessResponse DEFAULT_INSTANCE;

    //region ======================================== Fields ======================================

    private Object payload_;

    private int payloadCase_ = 0;

    //endregion

    //region ======================================== Getters =====================================

    public final Reading getParameterValue() {
        return payloadCase_ == PARAMETER_VALUE_FIELD_NUMBER ?
                (Reading) payload_ : Reading.getDefaultInstance();
    }

    public final DeviceMessage getMemoryValue() {
        return payloadCase_ == MEMORY_VALUE_FIELD_NUMBER ?
                (DeviceMessage) payload_ : DeviceMessage.getDefaultInstance();
    }

    public final Pt11PbMsg.ToolData.PayloadCase getPayloadCase() {
        return Pt11PbMsg.ToolData.PayloadCase.forNumber(payloadCase_);
    }

// region =========================================== Core ==========================================

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AccessResponse();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"payload_", "payloadCase_", Reading.class, DeviceMessage.class};
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (AccessResponse.class) {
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

//endregion

    static {
        DEFAULT_INSTANCE = new AccessResponse();
        g0_2.m(AccessResponse.class, DEFAULT_INSTANCE);
    }

    public static AccessResponse parseFrom(byte[] proto) {
        return (AccessResponse) g0_2.l(DEFAULT_INSTANCE, proto);
    }
}
