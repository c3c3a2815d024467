/*
 * Mutable builder for IntValue2 messages, exposing the message's single int value.
 */
package app.tool.proto;

public final class IntValueBuilder2 extends com.google.protobuf.e0_2<IntValue2, IntValueBuilder2> {
    public IntValueBuilder2(com.google.protobuf.g0_2 message) {
        super(message);
    }

    /**
     * Writes through IntValue2's static setter and returns this, so calls can chain.
     */
    public final IntValueBuilder2 setValue(int value) {
        c();
        IntValue2.setValue((IntValue2) this.d, value);
        return this;
    }

    public final int getValue() {
        return ((IntValue2) this.d).getValue();
    }
}
