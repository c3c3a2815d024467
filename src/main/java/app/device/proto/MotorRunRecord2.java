package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;
import Pt10PbMessage.Pt10PbMsg;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class MotorRunRecord2 extends g0_2 {
    public static final int BATTERY_VOLTAGE_AT_MOTOR_START_FIELD_NUMBER = 11;
    public static final int BRIDGE_TEMPERATURE_AT_MOTOR_START_FIELD_NUMBER = 10;
    public static final int CURRENT_AT_MOTOR_OFF_FIELD_NUMBER = 20;
    public static final int CURRENT_DELTA_FALLING_FIELD_NUMBER = 18;
    public static final int CURRENT_MAX_FIELD_NUMBER = 16;
    public static final int CURRENT_MIN_FIELD_NUMBER = 13;
    public static final int CURRENT_MIN_HOLD_FIELD_NUMBER = 14;
    public static final int CURRENT_SCALE_FACTOR_FIELD_NUMBER = 27;
    public static final int CURVE_CURRENT_FIELD_NUMBER = 31;
    public static final int CURVE_SPEED_FIELD_NUMBER = 33;
    public static final int CURVE_VOLTAGE_FIELD_NUMBER = 32;
    public static final int CYCLE_COUNT_SERVICE_FIELD_NUMBER = 5;
    public static final int CYCLE_COUNT_TOTAL_FIELD_NUMBER = 4;
    public static final int DATE_TIME_AT_MOTOR_START_FIELD_NUMBER = 7;
    private static final MotorRunRecord2 DEFAULT_INSTANCE;
    public static final int DURATION_AT_CURRENT_DELTA_FALLING_FIELD_NUMBER = 17;
    public static final int DURATION_AT_CURRENT_MAX_FIELD_NUMBER = 15;
    public static final int DURATION_AT_CURRENT_MIN_FIELD_NUMBER = 12;
    public static final int DURATION_AT_MOTOR_OFF_FIELD_NUMBER = 19;
    public static final int DURATION_FIELD_NUMBER = 8;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int MOTOR_RUNTIME_TOTAL_FIELD_NUMBER = 3;
    public static final int MOTOR_START_COUNT_TOTAL_FIELD_NUMBER = 2;
    private static volatile g1_2 PARSER = null;
    public static final int SAMPLES_FIELD_NUMBER = 30;
    public static final int SAMPLE_INTERVAL_FIELD_NUMBER = 26;
    public static final int SPEED_AT_MOTOR_OFF_FIELD_NUMBER = 22;
    public static final int SPEED_SCALE_FACTOR_FIELD_NUMBER = 29;
    public static final int STOP_CONTROL_FLAGS_FIELD_NUMBER = 24;
    public static final int STOP_ERROR_FLAGS_FIELD_NUMBER = 23;
    public static final int STOP_STATUS_FIELD_NUMBER = 25;
    public static final int TOOL_TEMPERATURE_AT_MOTOR_START_FIELD_NUMBER = 9;
    public static final int VALVE_SWITCH_COUNT_TOTAL_FIELD_NUMBER = 6;
    public static final int VOLTAGE_AT_MOTOR_OFF_FIELD_NUMBER = 21;
    public static final int VOLTAGE_SCALE_FACTOR_FIELD_NUMBER = 28;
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
    private ByteString curveVoltage_ = this.curveCurrent_;
    private ByteString curveSpeed_ = this.curveVoltage_;

    static {
        MotorRunRecord2 motorRunRecord;
        motorRunRecord = new MotorRunRecord2();
        DEFAULT_INSTANCE = motorRunRecord;
        g0_2.m(MotorRunRecord2.class, motorRunRecord);
    }

    public static MotorRunRecord2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MessageBuilder2 newBuilder() {
        return (MessageBuilder2) DEFAULT_INSTANCE.e();
    }

    public final int getDateTimeAtMotorStart() {
        return this.dateTimeAtMotorStart_;
    }

    public final int getDuration() {
        return this.duration_;
    }

    public final int getDurationAtCurrentDeltaFalling() {
        return this.durationAtCurrentDeltaFalling_;
    }

    public final int getDurationAtCurrentMax() {
        return this.durationAtCurrentMax_;
    }

    public final int getDurationAtCurrentMin() {
        return this.durationAtCurrentMin_;
    }

    public final int getDurationAtMotorOff() {
        return this.durationAtMotorOff_;
    }

    public final int getId() {
        return this.id_;
    }

    public final int getMotorRuntimeTotal() {
        return this.motorRuntimeTotal_;
    }

    public final int getMotorStartCountTotal() {
        return this.motorStartCountTotal_;
    }

    public final int getSampleInterval() {
        return this.sampleInterval_;
    }

    public final int getSamples() {
        return this.samples_;
    }

    public final float getSpeedAtMotorOff() {
        return this.speedAtMotorOff_;
    }

    public final float getSpeedScaleFactor() {
        return this.speedScaleFactor_;
    }

    public final Pt10PbMsg.ControlFlags getStopControlFlags() {
        Pt10PbMsg.ControlFlags controlFlags = Pt10PbMsg.ControlFlags.forNumber(this.stopControlFlags_);
        Pt10PbMsg.ControlFlags result = controlFlags == null ? Pt10PbMsg.ControlFlags.UNRECOGNIZED : controlFlags;
        return result;
    }

    public final Pt10PbMsg.ErrorFlags getStopErrorFlags() {
        Pt10PbMsg.ErrorFlags errorFlags = Pt10PbMsg.ErrorFlags.forNumber(this.stopErrorFlags_);
        Pt10PbMsg.ErrorFlags result = errorFlags == null ? Pt10PbMsg.ErrorFlags.UNRECOGNIZED : errorFlags;
        return result;
    }

    public final Pt10PbMsg.StopStatus getStopStatus() {
        Pt10PbMsg.StopStatus stopStatus = Pt10PbMsg.StopStatus.forNumber(this.stopStatus_);
        Pt10PbMsg.StopStatus result = stopStatus == null ? Pt10PbMsg.StopStatus.UNRECOGNIZED : stopStatus;
        return result;
    }

    public final float getToolTemperatureAtMotorStart() {
        return this.toolTemperatureAtMotorStart_;
    }

    public final int getValveSwitchCountTotal() {
        return this.valveSwitchCountTotal_;
    }

    public final float getVoltageAtMotorOff() {
        return this.voltageAtMotorOff_;
    }

    public final float getVoltageScaleFactor() {
        return this.voltageScaleFactor_;
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema info and the parser.
    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MotorRunRecord2();
            case NEW_BUILDER:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO: {
                Object[] fieldNames = {"id_", "motorStartCountTotal_", "motorRuntimeTotal_", "cycleCountTotal_", "cycleCountService_", "valveSwitchCountTotal_", "dateTimeAtMotorStart_", "duration_", "toolTemperatureAtMotorStart_", "bridgeTemperatureAtMotorStart_", "batteryVoltageAtMotorStart_", "durationAtCurrentMin_", "currentMin_", "currentMinHold_", "durationAtCurrentMax_", "currentMax_", "durationAtCurrentDeltaFalling_", "currentDeltaFalling_", "durationAtMotorOff_", "currentAtMotorOff_", "voltageAtMotorOff_", "speedAtMotorOff_", "stopErrorFlags_", "stopControlFlags_", "stopStatus_", "sampleInterval_", "currentScaleFactor_", "voltageScaleFactor_", "speedScaleFactor_", "samples_", "curveCurrent_", "curveVoltage_", "curveSpeed_"};
                MotorRunRecord2 defaultInstance = DEFAULT_INSTANCE;
                k1 messageInfo = new k1(defaultInstance, "\u0000!\u0000\u0000\u0001!!\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u000b\u0008\u000b\u0009\u0001\n\u0001\u000b\u0001\u000c\u000b\r\u0001\u000e\u0001\u000f\u000b\u0010\u0001\u0011\u000b\u0012\u0001\u0013\u000b\u0014\u0001\u0015\u0001\u0016\u0001\u0017\u000c\u0018\u000c\u0019\u000c\u001a\u000b\u001b\u0001\u001c\u0001\u001d\u0001\u001e\u000b\u001f\n \n!\n", fieldNames);
                return messageInfo;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                g1_2 parser = MotorRunRecord2.PARSER;
                if (parser == null) {
                    Class lock = MotorRunRecord2.class;
                    synchronized (lock) {
                        parser = MotorRunRecord2.PARSER;
                        if (parser == null) {
                            f0_2 newParser = new f0_2();
                            parser = newParser;
                            MotorRunRecord2.PARSER = parser;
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

    public final float getBatteryVoltageAtMotorStart() {
        return this.batteryVoltageAtMotorStart_;
    }

    public final float getBridgeTemperatureAtMotorStart() {
        return this.bridgeTemperatureAtMotorStart_;
    }

    public final float getCurrentAtMotorOff() {
        return this.currentAtMotorOff_;
    }

    public final float getCurrentDeltaFalling() {
        return this.currentDeltaFalling_;
    }

    public final float getCurrentMax() {
        return this.currentMax_;
    }

    public final float getCurrentMin() {
        return this.currentMin_;
    }

    public final float getCurrentMinHold() {
        return this.currentMinHold_;
    }

    public final float getCurrentScaleFactor() {
        return this.currentScaleFactor_;
    }

    public final ByteString getCurveCurrent() {
        return this.curveCurrent_;
    }

    public final ByteString getCurveSpeed() {
        return this.curveSpeed_;
    }

    public final int getCycleCountService() {
        return this.cycleCountService_;
    }

    public final int getCycleCountTotal() {
        return this.cycleCountTotal_;
    }
}
