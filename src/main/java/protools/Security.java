/*
 * Maps AuthorizeFailureReason's wire numbers to constants; only 0 is defined, so getNumber returns
 * 0 and never throws.
 */
package protools;

import com.google.protobuf.Internal;

/**
 * Enums of the security messages.
 */
public final class Security {
    private Security() {
    }

    /** Why an authorization failed. */
    public enum AuthorizeFailureReason implements Internal.EnumLite {
        AFR_DEFAULT(0);

        private final int value;

        AuthorizeFailureReason(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        public static AuthorizeFailureReason forNumber(int value) {
            switch (value) {
                case 0:
                    return AFR_DEFAULT;
                // Every other number, for example 7, yields null rather than a constant.
                default:
                    return null;
            }
        }
    }
}
