package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class AxisSample extends com.google.protobuf.g0_2 {
    private static final AxisSample DEFAULT_INSTANCE;
    public static final int AXIS_ACCELERATION_FIELD_NUMBER = 2;
    public static final int DATE_TIME_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER;
    private int dateTime_;
    private com.google.protobuf.Internal.FloatList axisAcceleration_ = emptyFloatList();
    private int axisAccelerationMemoizedSerializedSize = -1;

    @Override // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke invoke) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AxisSample();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u000b\u0002$", new Object[]{"dateTime_", "axisAcceleration_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (AxisSample.class) {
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

    static {
        AxisSample axisSample = new AxisSample();
        DEFAULT_INSTANCE = axisSample;
        com.google.protobuf.g0_2.m(AxisSample.class, axisSample);
    }
}
