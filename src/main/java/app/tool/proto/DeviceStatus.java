package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

import app.device.proto.MessageBuilder;

public final class DeviceStatus extends com.google.protobuf.g0_2 {
    public static final int BEACON_MODE_FIELD_NUMBER = 9;
    public static final int OPERATION_MODE_FIELD_NUMBER = 8;
    public static final int UPDATE_DATE_TIME_FIELD_NUMBER = 1;
    public static final int WARRANTY_TIME_FIELD_NUMBER = 2;
    private int beaconMode_;
    private int operationMode_;
    private static final DeviceStatus DEFAULT_INSTANCE = new DeviceStatus();
    private int updateDateTime_;
    private int warrantyTime_;

    private static volatile Parser PARSER;

    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceStatus();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {
                        "updateDateTime_",
                        "warrantyTime_",
                        "operationMode_",
                        "beaconMode_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0009\u0004\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0008\u000b\u0009\u000b", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (DeviceStatus.class) {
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
        GeneratedMessageLite.registerDefaultInstance(DeviceStatus.class, DEFAULT_INSTANCE);
    }

}
