/*
 * Chained builder for TrialPeriod: setDuration calls c(), hands the int to TrialPeriod's static
 * setter on the held message d, then returns itself.
 */
package app.protocol;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link TrialPeriod}. */
public final class FirmwareReleaseBuilder extends e0_2 {
    public FirmwareReleaseBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final FirmwareReleaseBuilder setDuration(int value) {
        c();
        TrialPeriod.setDuration((TrialPeriod) this.d, value);
        return this;
    }
}
