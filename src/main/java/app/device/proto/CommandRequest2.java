package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class CommandRequest2 extends g0_2 {
    public static final int COMMAND_FIELD_NUMBER = 1;
    private static final CommandRequest2 DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 2;
    private static volatile g1_2 PARSER = null;
    private int command_;
    private int id_;

    static {
        CommandRequest2 commandRequest;
        commandRequest = new CommandRequest2();
        DEFAULT_INSTANCE = commandRequest;
        g0_2.m(CommandRequest2.class, commandRequest);
    }

    public static CommandRequest2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CommandRequestBuilder newBuilder() {
        return (CommandRequestBuilder) DEFAULT_INSTANCE.e();
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema info and the parser.
    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommandRequest2();
            case NEW_BUILDER:
                return new CommandRequestBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] fieldNames = {"command_", "id_"};
                CommandRequest2 defaultInstance = DEFAULT_INSTANCE;
                k1 messageInfo = new k1(defaultInstance, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\u000b", fieldNames);
                return messageInfo;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                g1_2 parser = CommandRequest2.PARSER;
                if (parser == null) {
                    Class lock = CommandRequest2.class;
                    synchronized (lock) {
                        parser = CommandRequest2.PARSER;
                        if (parser == null) {
                            f0_2 newParser = new f0_2();
                            parser = newParser;
                            CommandRequest2.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                byte b = (byte) 1;
                return b;
            }
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getId() {
        return this.id_;
    }
}
