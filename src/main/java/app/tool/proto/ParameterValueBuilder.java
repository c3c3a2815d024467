/*
 * Wraps a ParameterValue, which ParameterRequest stores as payload case 4, so its int can be set
 * with chaining and read.
 */
package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ParameterValueBuilder extends com.google.protobuf.e0_2<ParameterValue, ParameterValueBuilder> {
    public ParameterValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final ParameterValueBuilder setValue(int value) {
        copyOnWrite();
        // Writes through ParameterValue's static setter, since value_ is private to that class.
        ParameterValue.setValue((ParameterValue) this.instance, value);
        return this;
    }

    public final int getValue() {
        return ((ParameterValue) this.instance).getValue();
    }
}
