package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class MotorRunRecord extends com.google.protobuf.g0_2 {
    private static final MotorRunRecord DEFAULT_INSTANCE = new MotorRunRecord();
    public static final int BATTERY_VOLTAGE_AT_MOTOR_START_FIELD_NUMBER = 6;
    public static final int CYCLE_COUNT_TOTAL_FIELD_NUMBER = 2;
    public static final int DATE_TIME_AT_MOTOR_START_FIELD_NUMBER = 3;
    public static final int DURATION_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER = null;
    public static final int STOP_STATUS_FIELD_NUMBER = 7;
    public static final int TOOL_TEMPERATURE_AT_MOTOR_START_FIELD_NUMBER = 5;
    private float batteryVoltageAtMotorStart_;
    private int cycleCountTotal_;
    private int dateTimeAtMotorStart_;
    private int duration_;
    private int id_;
    private int stopStatus_;
    private float toolTemperatureAtMotorStart_;

    static {
        com.google.protobuf.g0_2.m(MotorRunRecord.class, DEFAULT_INSTANCE);
    }

    public MotorRunRecord() {
    }

    @Override  // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch(method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new MotorRunRecord();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(MotorRunRecord.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(MotorRunRecord.DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u0001\u0006\u0001\u0007\u000b", new Object[]{"id_", "cycleCountTotal_", "dateTimeAtMotorStart_", "duration_", "toolTemperatureAtMotorStart_", "batteryVoltageAtMotorStart_", "stopStatus_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return MotorRunRecord.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = MotorRunRecord.PARSER;
                if(parser == null) {
                    synchronized(MotorRunRecord.class) {
                        parser = MotorRunRecord.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            MotorRunRecord.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
