package app.tool.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class IntValueBuilder extends GeneratedMessageLite.Builder {
    public IntValueBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
