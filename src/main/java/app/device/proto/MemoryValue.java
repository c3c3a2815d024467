package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

/**
 * Protobuf type {@code MemoryValue}
 */
public final class MemoryValue extends com.google.protobuf.g0_2 {

    public static MemoryValueBuilder newBuilder() {
        return (MemoryValueBuilder)
                DEFAULT_INSTANCE.e();
    }

    public static final int STATUS_FIELD_NUMBER = 1;
    private CommandResponse status_;

    public static final int ENTRY_FIELD_NUMBER = 2;
    private int entry_;

    public static final int FIRMWARE_IMAGE_POWER_BOARD_FIELD_NUMBER = 3;

    public static final int CPU_UUID_FIELD_NUMBER = 4;

    public static final int MASTER_KEY_FIELD_NUMBER = 5;

    public static final int PRODUCTION_FIELD_NUMBER = 6;

    public static final int SERVICE_FIELD_NUMBER = 7;

    public static final int HISTORY_HEADER_FIELD_NUMBER = 8;

    public static final int HISTORY_ENTRY_FIELD_NUMBER = 9;

    public static final int LOGGER_HEADER_FIELD_NUMBER = 10;

    public static final int LOGGER_SEARCH_FIELD_NUMBER = 11;

    public static final int LOGGER_ENTRY_FIELD_NUMBER = 12;

    public static final int CRITERIA_HEADER_FIELD_NUMBER = 13;

    public static final int CRITERIA_SEARCH_FIELD_NUMBER = 14;

    public static final int CRITERIA_ENTRY_FIELD_NUMBER = 15;

    public static final int CONFIGURATION_UPDATE_FIELD_NUMBER = 16;

    public static final int STATUS_UPDATE_FIELD_NUMBER = 17;

    public static final int VERSION_UPDATE_FIELD_NUMBER = 18;

    public static final int AUTHENTICATION_FIELD_NUMBER = 19;

    private int payloadCase_ = 0;
    private Object payload_;

    public final Pt10PbMsg.MemoryValue.PayloadCase
    getPayloadCase() {
        return Pt10PbMsg.MemoryValue.PayloadCase.forNumber(
                this.payloadCase_);
    }

    /**
     * Returns the authentication payload (case 19), or its default instance if another payload is set.
     */
    public final DataMessage getAuthentication() {
        if (this.payloadCase_ == 19) {
            return (DataMessage) this.payload_;
        }
        return DataMessage.getDefaultInstance();
    }

    /**
     * Returns the logger entry payload (case 12), or its default instance if another payload is set.
     */
    public final MotorRunRecord2 getLoggerEntry() {
        if (this.payloadCase_ == 12) {
            return (MotorRunRecord2) this.payload_;
        }
        return MotorRunRecord2.getDefaultInstance();
    }

    /**
     * Returns the logger header payload (case 10), or its default instance if another payload is set.
     */
    public final EntryLimits getLoggerHeader() {
        if (this.payloadCase_ == 10) {
            return (EntryLimits) this.payload_;
        }
        return EntryLimits.getDefaultInstance();
    }

    /**
     * Returns the logger search payload (case 11), or its default instance if another payload is set.
     */
    public final CommandRequest2 getLoggerSearch() {
        if (this.payloadCase_ == 11) {
            return (CommandRequest2) this.payload_;
        }
        return CommandRequest2.getDefaultInstance();
    }

    /**
     * Returns the status update payload (case 17), or its default instance if another payload is set.
     */
    public final BatteryStatus getStatusUpdate() {
        if (this.payloadCase_ == 17) {
            return (BatteryStatus) this.payload_;
        }
        return BatteryStatus.getDefaultInstance();
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MemoryValue();
            case NEW_BUILDER:
                return new MemoryValueBuilder(
                        DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Class[] payloadTypes = new Class[]{MemoryBlock.class, BytesPayload.class, KeyMessage.class, SerialRecord.class, CycleRecord.class, ErrorSummary.class, DeviceStatus.class, EntryLimits.class, CommandRequest2.class, MotorRunRecord2.class, ParameterLimits.class, CommandRequest.class, MotorRunRecord.class, ProtectionSettings.class, BatteryStatus.class, BoardVersionInfo.class, DataMessage.class};
                Object[] objects = new Object[]{"payload_", "payloadCase_", "status_", "entry_", payloadTypes[0], payloadTypes[1], payloadTypes[2], payloadTypes[3], payloadTypes[4], payloadTypes[5], payloadTypes[6], payloadTypes[7], payloadTypes[8], payloadTypes[9], payloadTypes[10], payloadTypes[11], payloadTypes[12], payloadTypes[13], payloadTypes[14], payloadTypes[15], payloadTypes[16]};
                String info = "\u0000\u0013\u0001\u0000\u0001\u0013\u0013\u0000\u0000\u0000\u0001\u0009\u0002\u000b\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000\u0008<\u0000\u0009<\u0000\n<\u0000\u000b<\u0000\u000c<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000\u0010<\u0000\u0011<\u0000\u0012<\u0000\u0013<\u0000";
                com.google.protobuf.g0_2 defaultInstance = DEFAULT_INSTANCE;
                return new k1(defaultInstance, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 PARSER = MemoryValue.PARSER;
                if (PARSER == null) {
                    synchronized (MemoryValue.class) {
                        PARSER = MemoryValue.PARSER;
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.f0_2();
                            MemoryValue.PARSER = PARSER;
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    private static volatile g1_2 PARSER;

    private static final MemoryValue DEFAULT_INSTANCE;

    public static MemoryValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        MemoryValue instance = new MemoryValue();
        DEFAULT_INSTANCE = instance;
        com.google.protobuf.g0_2.m(
                MemoryValue.class, DEFAULT_INSTANCE);
    }

    public static void setAuthentication(MemoryValue instance, DataMessage value) {
        instance.getClass();
        instance.payload_ = value;
        instance.payloadCase_ = 19;
    }

    public static void setLoggerEntry(MemoryValue instance, MotorRunRecord2 value) {
        instance.getClass();
        instance.payload_ = value;
        instance.payloadCase_ = 12;
    }

    public static void setLoggerHeader(MemoryValue instance, EntryLimits value) {
        instance.getClass();
        instance.payload_ = value;
        instance.payloadCase_ = 10;
    }

    public static void setLoggerSearch(MemoryValue instance, CommandRequest2 value) {
        instance.getClass();
        instance.payload_ = value;
        instance.payloadCase_ = 11;
    }

    public static void setStatusUpdate(MemoryValue instance, BatteryStatus value) {
        instance.getClass();
        instance.payload_ = value;
        instance.payloadCase_ = 17;
    }
}
