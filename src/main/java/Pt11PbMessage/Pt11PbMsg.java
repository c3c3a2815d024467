package Pt11PbMessage;

import com.google.protobuf.Internal;

/**
 * Enums of the tool protocol (version 11) whose messages are in app.tool.proto.
 */
public final class Pt11PbMsg {
    private Pt11PbMsg() {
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
        MC_READ_BY_ID(2),
        MC_SEARCH_NEWEST(3),
        MC_SEARCH_UNTAGGED_OLDEST(4),
        UNRECOGNIZED(-1);

        private final int value;

        MemoryCommand(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static MemoryCommand forNumber(int value) {
            switch (value) {
                case 0:
                    return MC_READ;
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
        PC_WRITE(1),
        UNRECOGNIZED(-1);

        private final int value;

        ParameterCommand(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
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

    /** Whether an access response (app.tool.proto.AccessResponse) holds a parameter or a memory value. */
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
