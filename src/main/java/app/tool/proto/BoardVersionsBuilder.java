package app.tool.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class BoardVersionsBuilder
        extends e0_2
        {
    public BoardVersionsBuilder(g0_2 instance) {
        super(instance);
    }
}
