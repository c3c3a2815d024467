package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class Reading extends com.google.protobuf.g0_2 {
    public static final int AS_FLOAT_FIELD_NUMBER = 6;
    public static final int AS_OPTION_FIELD_NUMBER = 7;
    public static final int AS_SINT32_FIELD_NUMBER = 5;
    public static final int AS_UINT32_FIELD_NUMBER = 4;
    private static final Reading DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER;
    public static final int PHYSICAL_UNIT_FIELD_NUMBER = 3;
    public static final int VALID_FIELD_NUMBER = 2;
    private int id_;
    private Object payload_;
    private int payloadCase_ = 0;
    private int physicalUnit_;
    private boolean valid_;

    static {
        Reading messageLite = new Reading();
        DEFAULT_INSTANCE = messageLite;
        com.google.protobuf.g0_2.m(Reading.class, messageLite);
    }

    public static Reading getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Reading();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0007\u0001\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u000b\u0002\u0007\u0003\u000b\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000", new Object[]{"payload_", "payloadCase_", "id_", "valid_", "physicalUnit_", IntValue2.class, ParameterValue.class, FloatValue.class, IntValue.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (Reading.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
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

    public final IntValue getOptionValue() {
        if (payloadCase_ == 7) {
            return (IntValue) payload_;
        }
        return IntValue.getDefaultInstance();
    }

    public final IntValue2 getIntValue() {
        if (payloadCase_ == 4) {
            return (IntValue2) payload_;
        }
        return IntValue2.getDefaultInstance();
    }

    public final int getId() {
        return id_;
    }
}
