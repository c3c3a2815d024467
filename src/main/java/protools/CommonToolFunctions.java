/*
 * Maps protobuf wire numbers of two enums to their constants and back. Each forNumber knows only 0
 * and returns null for any other number. UNRECOGNIZED (-1) is kept apart from the wire numbers and
 * has no number that getNumber will give.
 */
package protools;

import com.google.protobuf.Internal;

/**
 * Enums of the common tool function messages.
 */
public final class CommonToolFunctions {
    private CommonToolFunctions() {
    }

    /** Board type. */
    public enum BoardType implements Internal.EnumLite {
        BT_DEFAULT(0),
        UNRECOGNIZED(-1);

        private final int value;

        BoardType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            // -1 is not a wire number, so asking UNRECOGNIZED for its number throws instead of
            // returning -1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static BoardType forNumber(int value) {
            switch (value) {
                case 0:
                    return BT_DEFAULT;
                // Unknown numbers give null: forNumber(5) is null, and so is forNumber(-1),
                // because UNRECOGNIZED is never returned here.
                default:
                    return null;
            }
        }
    }

    /** Whether the tool is ready for a firmware update. */
    public enum FirmwareUpdateReadiness implements Internal.EnumLite {
        FUR_DEFAULT(0),
        UNRECOGNIZED(-1);

        private final int value;

        FirmwareUpdateReadiness(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static FirmwareUpdateReadiness forNumber(int value) {
            switch (value) {
                case 0:
                    return FUR_DEFAULT;
                // As with BoardType, every number but 0 gives null.
                default:
                    return null;
            }
        }
    }
}
