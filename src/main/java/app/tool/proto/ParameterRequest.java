package app.tool.proto;

import Pt11PbMessage.Pt11PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

public final class ParameterRequest extends com.google.protobuf.g0_2<ParameterRequest, ParameterBuilderCopy> {
    public static final int AS_FLOAT_FIELD_NUMBER = 5;
    public static final int AS_OPTION_FIELD_NUMBER = 6;
    public static final int AS_SINT32_FIELD_NUMBER = 4;
    public static final int AS_UINT32_FIELD_NUMBER = 3;
    public static final int COMMAND_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    private static final ParameterRequest DEFAULT_INSTANCE = new ParameterRequest();
    private int command_;
    private int id_;
    private Object payload_;
    private int payloadCase_ = 0;

    private static volatile Parser PARSER;

    public static void setId(ParameterRequest message, int value) {
        message.id_ = value;
    }

    public static void setCommand(ParameterRequest message, Pt11PbMsg.ParameterCommand value) {
        message.command_ = value.getNumber();
    }

    public static void setAsUint32(ParameterRequest message, IntValue2 value) {
        message.payload_ = value;
        message.payloadCase_ = 3;
    }

    public static void setAsSint32(ParameterRequest message, ParameterValue value) {
        message.payload_ = value;
        message.payloadCase_ = 4;
    }

    public static void setAsFloat(ParameterRequest message, FloatValue value) {
        message.payload_ = value;
        message.payloadCase_ = 5;
    }

    public static void setAsOption(ParameterRequest message, IntValue value) {
        message.payload_ = value;
        message.payloadCase_ = 6;
    }

    public static ParameterBuilderCopy newBuilder() {
        return (ParameterBuilderCopy) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ParameterRequest();
            case NEW_BUILDER:
                return new ParameterBuilderCopy(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {
                        "payload_",
                        "payloadCase_",
                        "id_",
                        "command_",
                        IntValue2.class,
                        ParameterValue.class,
                        FloatValue.class,
                        IntValue.class
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0006\u0001\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u000b\u0002\u000c\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (ParameterRequest.class) {
                        tmpPARSER = PARSER;
                        if (tmpPARSER == null) {
                            tmpPARSER = new f0_2();
                            PARSER = tmpPARSER;
                        }
                    }
                }
                return tmpPARSER;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
    static {
        GeneratedMessageLite.registerDefaultInstance(ParameterRequest.class, DEFAULT_INSTANCE);
    }

    public final int getId() {
        return this.id_;
    }

    public final Pt11PbMsg.ParameterCommand getCommand() {
        Pt11PbMsg.ParameterCommand command = Pt11PbMsg.ParameterCommand.forNumber(this.command_);
        return command == null ? Pt11PbMsg.ParameterCommand.UNRECOGNIZED : command;
    }

    public final IntValue2 getAsUint32() {
        return this.payloadCase_ == 3 ? (IntValue2) this.payload_ : IntValue2.getDefaultInstance();
    }

    public final ParameterValue getAsSint32() {
        return this.payloadCase_ == 4 ? (ParameterValue) this.payload_ : ParameterValue.getDefaultInstance();
    }

    public final FloatValue getAsFloat() {
        return this.payloadCase_ == 5 ? (FloatValue) this.payload_ : FloatValue.getDefaultInstance();
    }

    public final IntValue getAsOption() {
        return this.payloadCase_ == 6 ? (IntValue) this.payload_ : IntValue.getDefaultInstance();
    }

    public static ParameterRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
