package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class MemoryRequest extends com.google.protobuf.g0_2 {

    public static MemoryRequestBuilder newBuilder() {
        return (MemoryRequestBuilder)
                DEFAULT_INSTANCE.e();
    }

    public static final int COMMAND_FIELD_NUMBER = 1;
    private int command_;


    /**
     * Sets the command field from the enum's number.
     */
    public static void setCommand(MemoryRequest instance, Pt10PbMsg.MemoryCommand value) {
        instance.getClass();
        instance.command_ = value.getNumber();
    }

    public static final int ENTRY_FIELD_NUMBER = 2;
    private int entry_;

    /**
     * Sets the entry field.
     */
    public static void setEntry(MemoryRequest instance, int value) {
        instance.entry_ = value;
    }

    public static final int VALUE_FIELD_NUMBER = 3;
    private MemoryValue value_;

    /**
     * Sets the value field.
     */
    public static void setValue(MemoryRequest instance, MemoryValue value) {
        instance.getClass();
        instance.value_ = value;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MemoryRequest();
            case NEW_BUILDER:
                return new MemoryRequestBuilder(
                        DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(
                        DEFAULT_INSTANCE,
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000c\u0002\u000b\u0003\u0009",
                        new Object[]{"command_", "entry_", "value_"}
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 PARSER = MemoryRequest.PARSER;
                if (PARSER == null) {
                    synchronized (MemoryRequest.class) {
                        PARSER = MemoryRequest.PARSER;
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.f0_2();
                            MemoryRequest.PARSER = PARSER;
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }


    private static volatile g1_2 PARSER;

    private static final MemoryRequest DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new MemoryRequest();
        com.google.protobuf.g0_2.m(
                MemoryRequest.class, DEFAULT_INSTANCE);
    }
}
