/*
 * Maps Brand's protobuf wire numbers to constants; only 0 is defined, and with no UNRECOGNIZED
 * constant, getNumber never throws.
 */
package protools;

import com.google.protobuf.Internal;

/**
 * Enums of the manufacturer provisioning messages.
 */
public final class ManufacturerProvisioning {
    private ManufacturerProvisioning() {
    }

    /** Brand of the tool. */
    public enum Brand implements Internal.EnumLite {
        BRAND_DEFAULT(0);

        private final int value;

        Brand(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static Brand forNumber(int value) {
            switch (value) {
                case 0:
                    return BRAND_DEFAULT;
                // Any other number, such as 1, gives null, which callers must handle.
                default:
                    return null;
            }
        }
    }
}
