package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class CommandResponse extends g0_2 {
    public static final int SUCCESS_FIELD_NUMBER = 1;
    public static final int COMMAND_FIELD_NUMBER = 2;
    public static final int DATA_FIELD_NUMBER = 3;
    private static final CommandResponse DEFAULT_INSTANCE = new CommandResponse();
    private static volatile g1_2 PARSER;
    private boolean success_;
    private int command_;
    private int data_;

    static {
        g0_2.m(CommandResponse.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommandResponse();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"success_", "command_", "data_"};
                CommandResponse instance = DEFAULT_INSTANCE;
                return new k1(instance, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0007\u0002\u000b\u0003\u000b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if(parser == null) {
                    synchronized(CommandResponse.class) {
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
