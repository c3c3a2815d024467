/*
 * Builder for EntryLimits, created by that message's NEW_BUILDER case from its default instance.
 */
package app.device.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class EntryLimitsBuilder extends e0_2 {
    public EntryLimitsBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
