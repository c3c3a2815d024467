package Pt10PbMessage;

import com.google.protobuf.Internal;

/**
 * Enums of the press tool protocol (version 10) whose messages are in app.device.proto.
 */
public final class Pt10PbMsg {
    private Pt10PbMsg() {
    }

    /** Memory entry of an authentication. */
    public enum AuthenticationEntry implements Internal.EnumLite {
        AE_USER_ACCESS(0);

        private final int value;

        AuthenticationEntry(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static AuthenticationEntry forNumber(int value) {
            switch (value) {
                case 0:
                    return AE_USER_ACCESS;
                default:
                    return null;
            }
        }
    }

    /** Beacon mode of the tool. */
    public enum BeaconMode implements Internal.EnumLite {
        BM_NONE(0);

        private final int value;

        BeaconMode(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static BeaconMode forNumber(int value) {
            switch (value) {
                case 0:
                    return BM_NONE;
                default:
                    return null;
            }
        }
    }

    /** Control flags of a status or motor run. */
    public enum ControlFlags implements Internal.EnumLite {
        CF_NONE(0),
        UNRECOGNIZED(-1);

        private final int value;

        ControlFlags(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static ControlFlags forNumber(int value) {
            switch (value) {
                case 0:
                    return CF_NONE;
                default:
                    return null;
            }
        }
    }

    /** Error flags of a status or motor run. */
    public enum ErrorFlags implements Internal.EnumLite {
        EF_NONE(0),
        UNRECOGNIZED(-1);

        private final int value;

        ErrorFlags(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static ErrorFlags forNumber(int value) {
            switch (value) {
                case 0:
                    return EF_NONE;
                default:
                    return null;
            }
        }
    }

    /** What a memory request asks of the tool. */
    public enum MemoryCommand implements Internal.EnumLite {
        MC_READ(0),
        MC_WRITE(1),
        MC_READ_BY_ID(2),
        MC_SEARCH_NEWEST(3),
        MC_SEARCH_UNTAGGED_OLDEST(4);

        private final int value;

        MemoryCommand(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static MemoryCommand forNumber(int value) {
            switch (value) {
                case 0:
                    return MC_READ;
                case 1:
                    return MC_WRITE;
                case 2:
                    return MC_READ_BY_ID;
                case 3:
                    return MC_SEARCH_NEWEST;
                case 4:
                    return MC_SEARCH_UNTAGGED_OLDEST;
                default:
                    return null;
            }
        }
    }

    /** Operation mode parameter value. */
    public enum OperationMode implements Internal.EnumLite {
        OM_REGULAR(0),
        OM_CONTROL(1);

        private final int value;

        OperationMode(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static OperationMode forNumber(int value) {
            switch (value) {
                case 0:
                    return OM_REGULAR;
                case 1:
                    return OM_CONTROL;
                default:
                    return null;
            }
        }
    }

    /** Whether a parameter request reads or writes. */
    public enum ParameterCommand implements Internal.EnumLite {
        PC_READ(0),
        PC_WRITE(1);

        private final int value;

        ParameterCommand(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static ParameterCommand forNumber(int value) {
            switch (value) {
                case 0:
                    return PC_READ;
                case 1:
                    return PC_WRITE;
                default:
                    return null;
            }
        }
    }

    /** Parameter offset. */
    public enum ParameterOffset implements Internal.EnumLite {
        PO_NONE(0);

        private final int value;

        ParameterOffset(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static ParameterOffset forNumber(int value) {
            switch (value) {
                case 0:
                    return PO_NONE;
                default:
                    return null;
            }
        }
    }

    /** Physical unit of a parameter value. */
    public enum PhysicalUnit implements Internal.EnumLite {
        PU_NONE(0);

        private final int value;

        PhysicalUnit(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static PhysicalUnit forNumber(int value) {
            switch (value) {
                case 0:
                    return PU_NONE;
                default:
                    return null;
            }
        }
    }

    /** Protection mode of the tool. */
    public enum ProtectionMode implements Internal.EnumLite {
        PM_NONE(0);

        private final int value;

        ProtectionMode(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static ProtectionMode forNumber(int value) {
            switch (value) {
                case 0:
                    return PM_NONE;
                default:
                    return null;
            }
        }
    }

    /** Status data. */
    public enum StatusData implements Internal.EnumLite {
        SD_NONE(0);

        private final int value;

        StatusData(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static StatusData forNumber(int value) {
            switch (value) {
                case 0:
                    return SD_NONE;
                default:
                    return null;
            }
        }
    }

    /** Why a motor run stopped. */
    public enum StopStatus implements Internal.EnumLite {
        SS_NONE(0),
        UNRECOGNIZED(-1);

        private final int value;

        StopStatus(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static StopStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return SS_NONE;
                default:
                    return null;
            }
        }
    }

    /** User flags of a status. */
    public enum UserFlags implements Internal.EnumLite {
        UF_NONE(0);

        private final int value;

        UserFlags(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static UserFlags forNumber(int value) {
            switch (value) {
                case 0:
                    return UF_NONE;
                default:
                    return null;
            }
        }
    }

    /** Which payload a memory value (app.device.proto.MemoryValue) holds. */
    public static final class MemoryValue {
        private MemoryValue() {
        }

        public enum PayloadCase implements Internal.EnumLite {
            FIRMWARE_IMAGE_POWER_BOARD(3),
            CPU_UUID(4),
            MASTER_KEY(5),
            PRODUCTION(6),
            SERVICE(7),
            HISTORY_HEADER(8),
            HISTORY_ENTRY(9),
            LOGGER_HEADER(10),
            LOGGER_SEARCH(11),
            LOGGER_ENTRY(12),
            CRITERIA_HEADER(13),
            CRITERIA_SEARCH(14),
            CRITERIA_ENTRY(15),
            CONFIGURATION_UPDATE(16),
            STATUS_UPDATE(17),
            VERSION_UPDATE(18),
            AUTHENTICATION(19),
            PAYLOAD_NOT_SET(0);

            private final int value;

            PayloadCase(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            public static PayloadCase forNumber(int value) {
                switch (value) {
                    case 3:
                        return FIRMWARE_IMAGE_POWER_BOARD;
                    case 4:
                        return CPU_UUID;
                    case 5:
                        return MASTER_KEY;
                    case 6:
                        return PRODUCTION;
                    case 7:
                        return SERVICE;
                    case 8:
                        return HISTORY_HEADER;
                    case 9:
                        return HISTORY_ENTRY;
                    case 10:
                        return LOGGER_HEADER;
                    case 11:
                        return LOGGER_SEARCH;
                    case 12:
                        return LOGGER_ENTRY;
                    case 13:
                        return CRITERIA_HEADER;
                    case 14:
                        return CRITERIA_SEARCH;
                    case 15:
                        return CRITERIA_ENTRY;
                    case 16:
                        return CONFIGURATION_UPDATE;
                    case 17:
                        return STATUS_UPDATE;
                    case 18:
                        return VERSION_UPDATE;
                    case 19:
                        return AUTHENTICATION;
                    case 0:
                        return PAYLOAD_NOT_SET;
                    default:
                        return null;
                }
            }
        }
    }

    /** Which value a parameter value (app.device.proto.ParameterValue) holds. */
    public static final class ParameterValue {
        private ParameterValue() {
        }

        public enum PayloadCase implements Internal.EnumLite {
            AS_UINT32(4),
            AS_SINT32(5),
            AS_FLOAT(6),
            AS_OPTION(7),
            PAYLOAD_NOT_SET(0);

            private final int value;

            PayloadCase(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            public static PayloadCase forNumber(int value) {
                switch (value) {
                    case 4:
                        return AS_UINT32;
                    case 5:
                        return AS_SINT32;
                    case 6:
                        return AS_FLOAT;
                    case 7:
                        return AS_OPTION;
                    case 0:
                        return PAYLOAD_NOT_SET;
                    default:
                        return null;
                }
            }
        }
    }

    /** Whether tool data (app.device.proto.ToolData2) holds a parameter or a memory value. */
    public static final class ToolData {
        private ToolData() {
        }

        public enum PayloadCase implements Internal.EnumLite {
            PARAMETER_VALUE(1),
            MEMORY_VALUE(2),
            PAYLOAD_NOT_SET(0);

            private final int value;

            PayloadCase(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            public static PayloadCase forNumber(int value) {
                switch (value) {
                    case 1:
                        return PARAMETER_VALUE;
                    case 2:
                        return MEMORY_VALUE;
                    case 0:
                        return PAYLOAD_NOT_SET;
                    default:
                        return null;
                }
            }
        }
    }
}
