package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class ToolData2 extends g0_2 {
    public static final int PARAMETER_VALUE_FIELD_NUMBER = 1;
    public static final int MEMORY_VALUE_FIELD_NUMBER = 2;
    private static final ToolData2 DEFAULT_INSTANCE = new ToolData2();
    private static volatile g1_2 PARSER;
    private Object payload_;
    private int payloadCase_ = 0;

    static {
        g0_2.m(ToolData2.class, DEFAULT_INSTANCE);
    }

    public static ToolData2 fromBytes(byte[] bytes) throws com.google.protobuf.InvalidProtocolBufferException {
        return (ToolData2)g0_2.l(DEFAULT_INSTANCE, bytes);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ToolData2();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"payload_", "payloadCase_", ParameterValue.class, MemoryValue.class};
                ToolData2 instance = DEFAULT_INSTANCE;
                return new k1(instance, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if(parser == null) {
                    synchronized(ToolData2.class) {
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

    public final MemoryValue getMemoryValue() {
        MemoryValue result;
        if(this.payloadCase_ == 2) {
            result = (MemoryValue)this.payload_;
        }
        else {
            result = MemoryValue.getDefaultInstance();
        }
        return result;
    }

    public final ParameterValue getParameterValue() {
        ParameterValue result;
        if(this.payloadCase_ == 1) {
            result = (ParameterValue)this.payload_;
        }
        else {
            result = ParameterValue.getDefaultInstance();
        }
        return result;
    }

    public final Pt10PbMsg.ToolData.PayloadCase getPayloadCase() {
        return Pt10PbMsg.ToolData.PayloadCase.forNumber(this.payloadCase_);
    }
}
