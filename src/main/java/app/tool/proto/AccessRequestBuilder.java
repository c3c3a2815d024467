/*
 * Builds an AccessRequest carrying one of two payloads: each setter forwards to AccessRequest's
 * static setter, which stores the value and records field number 1 or 2 as the payload case, so
 * the later call wins.
 */
package app.tool.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link AccessRequest}. */
public final class AccessRequestBuilder
        extends e0_2 {
    public AccessRequestBuilder(g0_2 instance) {
        super(instance);
    }

    public final AccessRequestBuilder setParameterAccess(ParameterRequest value) {
        c();
        AccessRequest.setParameterAccess((AccessRequest) this.d, value);
        return this;
    }

    /**
     * Returns ParameterRequest's default instance unless parameter access was set last.
     */
    public final ParameterRequest getParameterAccess() {
        return ((AccessRequest) this.d).getParameterAccess();
    }

    public final AccessRequestBuilder setMemoryAccess(MemoryRequest value) {
        c();
        AccessRequest.setMemoryAccess((AccessRequest) this.d, value);
        return this;
    }

    public final MemoryRequest getMemoryAccess() {
        return ((AccessRequest) this.d).getMemoryAccess();
    }
}
