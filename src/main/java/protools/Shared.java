package protools;

import com.google.protobuf.Internal;

/**
 * Enums shared by the tool protocol messages in app.protocol.
 */
public final class Shared {
    private Shared() {
    }

    /** Level of the key a message is signed with. */
    public enum KeyLevel implements Internal.EnumLite {
        KL_DEFAULT(0),
        UNRECOGNIZED(-1);

        private final int value;

        KeyLevel(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public static KeyLevel forNumber(int value) {
            switch (value) {
                case 0:
                    return KL_DEFAULT;
                default:
                    return null;
            }
        }
    }
}
