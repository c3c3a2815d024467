/*
 * Wraps an IntValue instance so its one int field can be set, chained, and read back.
 */
package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class IntValueBuilder extends com.google.protobuf.e0_2<IntValue, IntValueBuilder> {
    public IntValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final IntValueBuilder setValue(int value) {
        copyOnWrite();
        IntValue.setValue((IntValue) this.instance, value);
        return this;
    }

    /**
     * Reflects earlier setValue calls, since it reads the held instance.
     */
    public final int getValue() {
        return ((IntValue) this.instance).getValue();
    }
}
