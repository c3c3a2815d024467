/*
 * BatteryStatus creates this builder from its default instance; it declares no setters for its
 * fields.
 */
package app.tool.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link BatteryStatus}. */
public final class BatteryStatusBuilder
        extends e0_2<BatteryStatus, BatteryStatusBuilder>
        {
    public BatteryStatusBuilder(g0_2 instance) {
        super(instance);
    }
}
