package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

import app.device.proto.MessageBuilder;

public final class MemoryInfo extends com.google.protobuf.g0_2 {
    public static final int ENTRY_COUNT_FIELD_NUMBER = 2;
    public static final int ENTRY_MAX_FIELD_NUMBER = 1;
    private static final MemoryInfo DEFAULT_INSTANCE = new MemoryInfo();
    private int entryCount_;
    private int entryMax_;

    private static volatile Parser PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(MemoryInfo.class, DEFAULT_INSTANCE);
    }
    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MemoryInfo();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {
                        "entryMax_",
                        "entryCount_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\u000b", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (MemoryInfo.class) {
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

}
