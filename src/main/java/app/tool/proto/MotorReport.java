package app.tool.proto;

import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import Pt11PbMessage.Pt11PbMsg;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class MotorReport extends com.google.protobuf.g0_2 {
    public static final int BATTERY_TEMPERATURE_AT_MOTOR_START_FIELD_NUMBER = 11;
    public static final int BATTERY_VOLTAGE_AT_MOTOR_START_FIELD_NUMBER = 12;
    public static final int BRIDGE_TEMPERATURE_AT_MOTOR_START_FIELD_NUMBER = 10;
    public static final int CURRENT_AT_MOTOR_OFF_FIELD_NUMBER = 21;
    public static final int CURRENT_DELTA_FALLING_FIELD_NUMBER = 19;
    public static final int CURRENT_MAX_FIELD_NUMBER = 17;
    public static final int CURRENT_MIN_FIELD_NUMBER = 14;
    public static final int CURRENT_MIN_HOLD_FIELD_NUMBER = 15;
    public static final int CURRENT_SCALE_FACTOR_FIELD_NUMBER = 28;
    public static final int CURVE_CURRENT_FIELD_NUMBER = 32;
    public static final int CURVE_SPEED_FIELD_NUMBER = 34;
    public static final int CURVE_VOLTAGE_FIELD_NUMBER = 33;
    public static final int CYCLE_COUNT_SERVICE_FIELD_NUMBER = 5;
    public static final int CYCLE_COUNT_TOTAL_FIELD_NUMBER = 4;
    public static final int DATE_TIME_AT_MOTOR_START_FIELD_NUMBER = 7;
    private static final MotorReport DEFAULT_INSTANCE;
    public static final int DURATION_AT_CURRENT_DELTA_FALLING_FIELD_NUMBER = 18;
    public static final int DURATION_AT_CURRENT_MAX_FIELD_NUMBER = 16;
    public static final int DURATION_AT_CURRENT_MIN_FIELD_NUMBER = 13;
    public static final int DURATION_AT_MOTOR_OFF_FIELD_NUMBER = 20;
    public static final int DURATION_FIELD_NUMBER = 8;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int MOTOR_RUNTIME_TOTAL_FIELD_NUMBER = 3;
    public static final int MOTOR_START_COUNT_TOTAL_FIELD_NUMBER = 2;
    private static volatile g1_2 PARSER;
    public static final int SAMPLES_FIELD_NUMBER = 31;
    public static final int SAMPLE_INTERVAL_FIELD_NUMBER = 27;
    public static final int SPEED_AT_MOTOR_OFF_FIELD_NUMBER = 23;
    public static final int SPEED_SCALE_FACTOR_FIELD_NUMBER = 30;
    public static final int STOP_CONTROL_FLAGS_FIELD_NUMBER = 25;
    public static final int STOP_ERROR_FLAGS_FIELD_NUMBER = 24;
    public static final int STOP_STATUS_FIELD_NUMBER = 26;
    public static final int TOOL_TEMPERATURE_AT_MOTOR_START_FIELD_NUMBER = 9;
    public static final int VALVE_SWITCH_COUNT_TOTAL_FIELD_NUMBER = 6;
    public static final int VOLTAGE_AT_MOTOR_OFF_FIELD_NUMBER = 22;
    public static final int VOLTAGE_SCALE_FACTOR_FIELD_NUMBER = 29;
    private float batteryTemperatureAtMotorStart_;
    private float batteryVoltageAtMotorStart_;
    private float bridgeTemperatureAtMotorStart_;
    private float currentAtMotorOff_;
    private float currentDeltaFalling_;
    private float currentMax_;
    private float currentMinHold_;
    private float currentMin_;
    private float currentScaleFactor_;
    private int cycleCountService_;
    private int cycleCountTotal_;
    private int dateTimeAtMotorStart_;
    private int durationAtCurrentDeltaFalling_;
    private int durationAtCurrentMax_;
    private int durationAtCurrentMin_;
    private int durationAtMotorOff_;
    private int duration_;
    private int id_;
    private int motorRuntimeTotal_;
    private int motorStartCountTotal_;
    private int sampleInterval_;
    private int samples_;
    private float speedAtMotorOff_;
    private float speedScaleFactor_;
    private int stopControlFlags_;
    private int stopErrorFlags_;
    private int stopStatus_;
    private float toolTemperatureAtMotorStart_;
    private int valveSwitchCountTotal_;
    private float voltageAtMotorOff_;
    private float voltageScaleFactor_;
    private ByteString curveCurrent_ = ByteString.EMPTY;
    private ByteString curveVoltage_ = ByteString.EMPTY;
    private ByteString curveSpeed_ = ByteString.EMPTY;

    static {
        MotorReport messageLite = new MotorReport();
        DEFAULT_INSTANCE = messageLite;
        com.google.protobuf.g0_2.m(MotorReport.class, messageLite);
    }

    public final int getDateTimeAtMotorStart() {
        return dateTimeAtMotorStart_;
    }

    public final int getDuration() {
        return duration_;
    }

    public final int getDurationAtCurrentDeltaFalling() {
        return durationAtCurrentDeltaFalling_;
    }

    public final int getDurationAtCurrentMax() {
        return durationAtCurrentMax_;
    }

    public final int getDurationAtCurrentMin() {
        return durationAtCurrentMin_;
    }

    public final int getDurationAtMotorOff() {
        return durationAtMotorOff_;
    }

    public static MotorReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new MotorReport();
            case NEW_BUILDER:
                return new MotorReportBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\"\u0000\u0000\u0001\"\"\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u000b\u0008\u000b\u0009\u0001\n\u0001\u000b\u0001\u000c\u0001\r\u000b\u000e\u0001\u000f\u0001\u0010\u000b\u0011\u0001\u0012\u000b\u0013\u0001\u0014\u000b\u0015\u0001\u0016\u0001\u0017\u0001\u0018\u000c\u0019\u000c\u001a\u000c\u001b\u000b\u001c\u0001\u001d\u0001\u001e\u0001\u001f\u000b \n!\n\"\n", new Object[]{"id_", "motorStartCountTotal_", "motorRuntimeTotal_", "cycleCountTotal_", "cycleCountService_", "valveSwitchCountTotal_", "dateTimeAtMotorStart_", "duration_", "toolTemperatureAtMotorStart_", "bridgeTemperatureAtMotorStart_", "batteryTemperatureAtMotorStart_", "batteryVoltageAtMotorStart_", "durationAtCurrentMin_", "currentMin_", "currentMinHold_", "durationAtCurrentMax_", "currentMax_", "durationAtCurrentDeltaFalling_", "currentDeltaFalling_", "durationAtMotorOff_", "currentAtMotorOff_", "voltageAtMotorOff_", "speedAtMotorOff_", "stopErrorFlags_", "stopControlFlags_", "stopStatus_", "sampleInterval_", "currentScaleFactor_", "voltageScaleFactor_", "speedScaleFactor_", "samples_", "curveCurrent_", "curveVoltage_", "curveSpeed_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (MotorReport.class) {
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

    public final float getBatteryVoltageAtMotorStart() {
        return batteryVoltageAtMotorStart_;
    }

    public final float getBridgeTemperatureAtMotorStart() {
        return bridgeTemperatureAtMotorStart_;
    }

    public final float getCurrentAtMotorOff() {
        return currentAtMotorOff_;
    }

    public final float getCurrentDeltaFalling() {
        return currentDeltaFalling_;
    }

    public final float getCurrentMax() {
        return currentMax_;
    }

    public final float getCurrentMin() {
        return currentMin_;
    }

    public final float getCurrentMinHold() {
        return currentMinHold_;
    }

    public final float getCurrentScaleFactor() {
        return currentScaleFactor_;
    }

    public final ByteString getCurveCurrent() {
        return curveCurrent_;
    }

    public final ByteString getCurveSpeed() {
        return curveSpeed_;
    }

    public final int getCycleCountService() {
        return cycleCountService_;
    }

    public final int getCycleCountTotal() {
        return cycleCountTotal_;
    }

    public final int getId() {
        return id_;
    }

    public final int getMotorRuntimeTotal() {
        return motorRuntimeTotal_;
    }

    public final int getMotorStartCountTotal() {
        return motorStartCountTotal_;
    }

    public final int getSampleInterval() {
        return sampleInterval_;
    }

    public final int getSamples() {
        return samples_;
    }

    public final float getSpeedAtMotorOff() {
        return speedAtMotorOff_;
    }

    public final float getSpeedScaleFactor() {
        return speedScaleFactor_;
    }

    public final Pt11PbMsg.ControlFlags getStopControlFlags() {
        Pt11PbMsg.ControlFlags ControlFlags = Pt11PbMsg.ControlFlags.forNumber(stopControlFlags_);
        return ControlFlags == null ? Pt11PbMsg.ControlFlags.UNRECOGNIZED : ControlFlags;
    }

    public final Pt11PbMsg.ErrorFlags getStopErrorFlags() {
        Pt11PbMsg.ErrorFlags ErrorFlags = Pt11PbMsg.ErrorFlags.forNumber(stopErrorFlags_);
        return ErrorFlags == null ? Pt11PbMsg.ErrorFlags.UNRECOGNIZED : ErrorFlags;
    }

    public final Pt11PbMsg.StopStatus getStopStatus() {
        Pt11PbMsg.StopStatus StopStatus = Pt11PbMsg.StopStatus.forNumber(stopStatus_);
        return StopStatus == null ? Pt11PbMsg.StopStatus.UNRECOGNIZED : StopStatus;
    }

    public final float getToolTemperatureAtMotorStart() {
        return toolTemperatureAtMotorStart_;
    }

    public final int getValveSwitchCountTotal() {
        return valveSwitchCountTotal_;
    }

    public final float getVoltageAtMotorOff() {
        return voltageAtMotorOff_;
    }

    public final float getVoltageScaleFactor() {
        return voltageScaleFactor_;
    }

    public static MotorReportBuilder newBuilder() {
        return (MotorReportBuilder) DEFAULT_INSTANCE.e();
    }
}
