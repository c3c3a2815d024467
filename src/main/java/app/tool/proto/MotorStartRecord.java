package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;
import com.google.protobuf.f0_2;

import app.device.proto.MessageBuilder;

public final class MotorStartRecord extends com.google.protobuf.g0_2 {
    public static final int BATTERY_VOLTAGE_AT_MOTOR_START_FIELD_NUMBER = 6;
    public static final int CYCLE_COUNT_TOTAL_FIELD_NUMBER = 2;
    public static final int DATE_TIME_AT_MOTOR_START_FIELD_NUMBER = 3;
    public static final int DURATION_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int STOP_STATUS_FIELD_NUMBER = 7;
    public static final int TOOL_TEMPERATURE_AT_MOTOR_START_FIELD_NUMBER = 5;
    private float batteryVoltageAtMotorStart_;
    private int cycleCountTotal_;
    private int dateTimeAtMotorStart_;
    private int duration_;
    private int id_;
    private int stopStatus_;
    private float toolTemperatureAtMotorStart_;

    private static final MotorStartRecord DEFAULT_INSTANCE = new MotorStartRecord();

    private static volatile Parser PARSER;

    @Override
    public final Object f(MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MotorStartRecord();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {
                        "id_",
                        "cycleCountTotal_",
                        "dateTimeAtMotorStart_",
                        "duration_",
                        "toolTemperatureAtMotorStart_",
                        "batteryVoltageAtMotorStart_",
                        "stopStatus_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u0001\u0006\u0001\u0007\u000b", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (MotorStartRecord.class) {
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
        GeneratedMessageLite.registerDefaultInstance(MotorStartRecord.class, DEFAULT_INSTANCE);
    }

}
