/*
 * Wraps a FloatValue instance so its single float field can be set with chaining and read back.
 */
package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class FloatValueBuilder
        extends com.google.protobuf.e0_2<FloatValue, FloatValueBuilder> {
    public FloatValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final FloatValueBuilder setValue(float value) {
        copyOnWrite();
        // The field is private to FloatValue, so the write goes through its static setter.
        FloatValue.setValue((FloatValue) this.instance, value);
        return this;
    }

    public final float getValue() {
        return ((FloatValue) this.instance).getValue();
    }
}
