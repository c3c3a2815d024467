package app.tool.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link AccessRequest}. */
public final class AccessRequestBuilder
        extends e0_2 {
    public AccessRequestBuilder(g0_2 instance) {
        super(instance);
    }
}
