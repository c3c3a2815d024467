package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

import app.device.proto.MessageBuilder;

public final class DeviceIdentity extends
        g0_2 {

    private static volatile g1_2 PARSER;
    public static final int SERIAL_NUMBER_FIELD_NUMBER = 1;
     private String serialNumber_ = "" ;

    public static final int DATE_TIME_FIELD_NUMBER = 2;
     private int dateTime_ ;

    public static final int INITIALS_FIELD_NUMBER = 3;
     private String initials_ = "" ;
    private static final DeviceIdentity DEFAULT_INSTANCE;

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceIdentity();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"serialNumber_", "dateTime_", "initials_"};
                return new k1(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u000b\u0003\u0208", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceIdentity.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new f0_2();
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new DeviceIdentity();
        g0_2.m(DeviceIdentity.class, DEFAULT_INSTANCE);
    }

}
