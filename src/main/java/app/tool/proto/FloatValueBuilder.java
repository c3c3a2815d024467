package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class FloatValueBuilder
        extends GeneratedMessageLite.Builder {
    public FloatValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
