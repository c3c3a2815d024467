package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class DeviceMessage extends com.google.protobuf.g0_2<DeviceMessage, BoardVersionsBuilder> {
    public static final int CONFIGURATION_UPDATE_FIELD_NUMBER = 16;
    public static final int CPU_UUID_FIELD_NUMBER = 4;
    public static final int CRITERIA_ENTRY_FIELD_NUMBER = 15;
    public static final int CRITERIA_HEADER_FIELD_NUMBER = 13;
    public static final int CRITERIA_SEARCH_FIELD_NUMBER = 14;
    private static final DeviceMessage DEFAULT_INSTANCE;
    public static final int ENTRY_FIELD_NUMBER = 2;
    public static final int FIRMWARE_IMAGE_POWER_BOARD_FIELD_NUMBER = 3;
    public static final int HISTORY_ENTRY_FIELD_NUMBER = 9;
    public static final int HISTORY_HEADER_FIELD_NUMBER = 8;
    public static final int LOGGER_ENTRY_FIELD_NUMBER = 12;
    public static final int LOGGER_HEADER_FIELD_NUMBER = 10;
    public static final int LOGGER_SEARCH_FIELD_NUMBER = 11;
    public static final int MOTION_LOG_FIELD_NUMBER = 20;
    private static volatile g1_2 PARSER = null;
    public static final int PRODUCTION_FIELD_NUMBER = 6;
    public static final int SERVICE_FIELD_NUMBER = 7;
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int STATUS_UPDATE_FIELD_NUMBER = 17;
    public static final int VERSION_UPDATE_FIELD_NUMBER = 18;
    private int entry_;
    private Object payload_;
    private CommandResult status_;
    private int payloadCase_ = 0;

    public static DeviceMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BoardVersionsBuilder newBuilder() {
        return (BoardVersionsBuilder) DEFAULT_INSTANCE.e();
    }

    public static void setLoggerEntry(DeviceMessage deviceMessage, MotorReport motorReport) {
        deviceMessage.getClass();
        deviceMessage.payload_ = motorReport;
        deviceMessage.payloadCase_ = 12;
    }

    public static void setLoggerHeader(DeviceMessage deviceMessage, CacheLimits cacheLimits) {
        deviceMessage.getClass();
        deviceMessage.payload_ = cacheLimits;
        deviceMessage.payloadCase_ = 10;
    }

    public static void setLoggerSearch(DeviceMessage deviceMessage, CommandRequest2 commandRequest2) {
        deviceMessage.getClass();
        deviceMessage.payload_ = commandRequest2;
        deviceMessage.payloadCase_ = 11;
    }

    public static void setStatusUpdate(DeviceMessage deviceMessage, BatteryStatus batteryStatus) {
        deviceMessage.getClass();
        deviceMessage.payload_ = batteryStatus;
        deviceMessage.payloadCase_ = 17;
    }

    @Override // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke invoke) {
        switch (invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceMessage();
            case NEW_BUILDER:
                return new BoardVersionsBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0012\u0001\u0000\u0001\u0014\u0012\u0000\u0000\u0000\u0001\u0009\u0002\u000b\u0003<\u0000\u0004<\u0000\u0006<\u0000\u0007<\u0000\u0008<\u0000\u0009<\u0000\n<\u0000\u000b<\u0000\u000c<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000\u0010<\u0000\u0011<\u0000\u0012<\u0000\u0014<\u0000", new Object[]{"payload_", "payloadCase_", "status_", "entry_", DataBlock.class, RawData.class, DeviceIdentity.class, CycleRecord.class, CumulatedStats.class, StatusRecord.class, CacheLimits.class, CommandRequest2.class, MotorReport.class, MemoryInfo.class, CommandRequest.class, MotorStartRecord.class, DeviceStatus.class, BatteryStatus.class, BoardVersions.class, EntryList.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceMessage.class) {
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

    public final MotorReport getLoggerEntry() {
        return this.payloadCase_ == 12 ? (MotorReport) this.payload_ : MotorReport.getDefaultInstance();
    }

    public final CacheLimits getLoggerHeader() {
        return this.payloadCase_ == 10 ? (CacheLimits) this.payload_ : CacheLimits.getDefaultInstance();
    }

    public final CommandRequest2 getLoggerSearch() {
        return this.payloadCase_ == 11 ? (CommandRequest2) this.payload_ : CommandRequest2.getDefaultInstance();
    }

    public final BatteryStatus getBatteryStatus() {
        return this.payloadCase_ == 17 ? (BatteryStatus) this.payload_ : BatteryStatus.getDefaultInstance();
    }

    static {
        DeviceMessage deviceMessage = new DeviceMessage();
        DEFAULT_INSTANCE = deviceMessage;
        com.google.protobuf.g0_2.m(DeviceMessage.class, deviceMessage);
    }
}
