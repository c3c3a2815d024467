package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class ParameterMessage extends com.google.protobuf.g0_2 {
    public static final int AS_FLOAT_FIELD_NUMBER = 5;
    public static final int AS_OPTION_FIELD_NUMBER = 6;
    public static final int AS_SINT32_FIELD_NUMBER = 4;
    public static final int AS_UINT32_FIELD_NUMBER = 3;
    public static final int COMMAND_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER;
    private static final ParameterMessage DEFAULT_INSTANCE = new ParameterMessage();
    private int payloadCase_ = 0;
    private Object payload_;

    static {
        com.google.protobuf.g0_2.m(ParameterMessage.class, DEFAULT_INSTANCE);
    }

    private int command_;
    private int id_;

    public static void setId(ParameterMessage pm, int id) {
        pm.id_ = id;
    }

    public static void setCommand(ParameterMessage pm, Pt10PbMsg.ParameterCommand command) {
        pm.getClass();
        pm.command_ = command.getNumber();
    }

    public static void setAsOption(ParameterMessage pm, IntValueMessage value) {
        pm.getClass();
        pm.payload_ = value;
        // oneof case: as_option
        pm.payloadCase_ = 6;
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
                return new ParameterMessage();
            }
            case NEW_BUILDER: {
                return new MessageBuilderBase(ParameterMessage.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] messageInfo = {"payload_", "payloadCase_", "id_", "command_", OptionValue.class, SettingValue.class, FloatValueMessage.class, IntValueMessage.class};
                return new k1(ParameterMessage.DEFAULT_INSTANCE, "\u0000\u0006\u0001\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u000b\u0002\u000c\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000", messageInfo);
            }
            case GET_DEFAULT_INSTANCE: {
                return ParameterMessage.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = ParameterMessage.PARSER;
                if(parser == null) {
                    synchronized(ParameterMessage.class) {
                        parser = ParameterMessage.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            ParameterMessage.PARSER = parser;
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

    public static MessageBuilderBase newBuilder() {
        return (MessageBuilderBase)ParameterMessage.DEFAULT_INSTANCE.e();
    }
}
