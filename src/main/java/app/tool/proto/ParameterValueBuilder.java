package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ParameterValueBuilder extends GeneratedMessageLite.Builder {
    public ParameterValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
