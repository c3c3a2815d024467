package com.google.protobuf;

/** Internal.EnumVerifier; a tells whether a number is a value of the enum. */
public interface k0_2 extends Internal.EnumVerifier {
    boolean a(int number);

    @Override
    default boolean isInRange(int number) {
        return a(number);
    }
}
