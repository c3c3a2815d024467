/*
 * Builder for CacheLimits that only hands its starting message to e0_2.
 */
package app.tool.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link CacheLimits}. */
public final class CacheLimitsBuilder extends e0_2
        {
    public CacheLimitsBuilder(g0_2 instance) {
        super(instance);
    }
}
