package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class BatteryStatus extends
        g0_2<BatteryStatus, BatteryStatusBuilder> {

    private static volatile g1_2 PARSER;
    public static final int ERROR_FLAGS_FIELD_NUMBER = 1;
    private static final BatteryStatus DEFAULT_INSTANCE;
    private int errorFlags_;
    public static final int CONTROL_FLAGS_FIELD_NUMBER = 2;
    private int controlFlags_;
    public static final int CYCLE_COUNT_TOTAL_FIELD_NUMBER = 3;
    private int cycleCountTotal_;
    public static final int CYCLE_COUNT_SERVICE_FIELD_NUMBER = 4;
    private int cycleCountService_;
    public static final int CYCLE_COUNT_TILL_SERVICE_FIELD_NUMBER = 5;
    private int cycleCountTillService_;
    public static final int USER_FLAGS_FIELD_NUMBER = 6;
    private int userFlags_;
    public static final int COIN_CELL_CAPACITY_USED_FIELD_NUMBER = 7;
    private float coinCellCapacityUsed_;
    public static final int COIN_CELL_CAPACITY_REMAIN_FIELD_NUMBER = 8;
    private float coinCellCapacityRemain_;
    public static final int BATTERY_VOLTAGE_FIELD_NUMBER = 9;
    private float batteryVoltage_;
    public static final int TOOL_TEMPERATURE_FIELD_NUMBER = 10;
    private float toolTemperature_;

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BatteryStatus();
            case NEW_BUILDER:
                return new BatteryStatusBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"errorFlags_", "controlFlags_", "cycleCountTotal_", "cycleCountService_", "cycleCountTillService_", "userFlags_", "coinCellCapacityUsed_", "coinCellCapacityRemain_", "batteryVoltage_", "toolTemperature_"};
                return new k1(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u0001\u0008\u0001\u0009\u0001\n\u0001", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (BatteryStatus.class) {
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

    public static BatteryStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new BatteryStatus();
        g0_2.m(BatteryStatus.class, DEFAULT_INSTANCE);
    }

    public final int getErrorFlags() {
        return errorFlags_;
    }

    public final int getControlFlags() {
        return controlFlags_;
    }

    public final int getCycleCountTotal() {
        return cycleCountTotal_;
    }

    public final int getCycleCountService() {
        return cycleCountService_;
    }

    public final int getCycleCountTillService() {
        return cycleCountTillService_;
    }

    public final int getUserFlags() {
        return userFlags_;
    }

    public final float getCoinCellCapacityUsed() {
        return coinCellCapacityUsed_;
    }

    public final float getCoinCellCapacityRemain() {
        return coinCellCapacityRemain_;
    }

    public final float getBatteryVoltage() {
        return batteryVoltage_;
    }

    public final float getToolTemperature() {
        return toolTemperature_;
    }

    public static BatteryStatusBuilder newBuilder() {
        return (BatteryStatusBuilder) DEFAULT_INSTANCE.e();
    }
}
