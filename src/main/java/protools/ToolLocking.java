/*
 * Maps LockStatus wire numbers 0 to 3 to lock states and back. forNumber returns null for any
 * other number. UNRECOGNIZED (-1) has no wire number, so getNumber throws on it.
 */
package protools;

import com.google.protobuf.Internal;

/**
 * Enums of the tool locking messages in app.protocol.
 */
public final class ToolLocking {
    private ToolLocking() {
    }

    /** Lock status of a tool or of one of its locks. */
    public enum LockStatus implements Internal.EnumLite {
        STATUS_DEFAULT(0),
        UNLOCKED(1),
        NEAR_LOCKING(2),
        LOCKED(3),
        UNRECOGNIZED(-1);

        private final int value;

        LockStatus(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            // Writing -1 would send a number that forNumber maps to null, so this throws instead.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static LockStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return STATUS_DEFAULT;
                case 1:
                    return UNLOCKED;
                case 2:
                    return NEAR_LOCKING;
                case 3:
                    return LOCKED;
                // forNumber(4) and forNumber(-1) both give null, not UNRECOGNIZED.
                default:
                    return null;
            }
        }
    }
}
