package app.tool.proto;

import Pt11PbMessage.Pt11PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

public final class MemoryRequest extends com.google.protobuf.g0_2<MemoryRequest, ParameterBuilder> {
    public static final int COMMAND_FIELD_NUMBER = 1;
    public static final int ENTRY_FIELD_NUMBER = 2;
    public static final int VALUE_FIELD_NUMBER = 3;
    private static final MemoryRequest DEFAULT_INSTANCE = new MemoryRequest();
    private int command_;
    private int entry_;
    private DeviceMessage value_;

    private static volatile Parser PARSER;

    public static void setCommand(MemoryRequest message, Pt11PbMsg.MemoryCommand value) { message.command_ = value.getNumber(); }

    public static void setEntry(MemoryRequest message, int value) {
        message.entry_ = value;
    }

    public static void setValue(MemoryRequest message, DeviceMessage value) {
        value.getClass();
        message.value_ = value;
    }

    public static ParameterBuilder newBuilder() {
        return (ParameterBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(MemoryRequest.class, DEFAULT_INSTANCE);
    }
    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MemoryRequest();
            case NEW_BUILDER:
                return new ParameterBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {
                        "command_",
                        "entry_",
                        "value_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000c\u0002\u000b\u0003\u0009", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (MemoryRequest.class) {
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

    public final Pt11PbMsg.MemoryCommand getCommand() {
        Pt11PbMsg.MemoryCommand command = Pt11PbMsg.MemoryCommand.forNumber(this.command_);
        return command == null ? Pt11PbMsg.MemoryCommand.UNRECOGNIZED : command;
    }

    public final DeviceMessage getValue() {
        return this.value_ == null ? DeviceMessage.getDefaultInstance() : this.value_;
    }

    public static MemoryRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
