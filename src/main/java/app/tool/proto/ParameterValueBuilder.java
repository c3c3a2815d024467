package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ParameterValueBuilder extends GeneratedMessageLite.Builder {
    public ParameterValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final ParameterValueBuilder setValue(int value) {
        copyOnWrite();
        ParameterValue.setValue((ParameterValue) this.instance, value);
        return this;
    }

    public final int getValue() {
        return ((ParameterValue) this.instance).getValue();
    }
}
