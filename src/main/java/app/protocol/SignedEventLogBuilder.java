/*
 * Fills in a UsageQuota, the type of ModelChangeRecord's usage-time and operations models, through
 * chained calls. Each of the seven setters calls c(), passes the held message d, cast to
 * UsageQuota, to the matching static setter there, and returns the builder. This covers the
 * enabled flag, the usage counter, limit and low threshold, and the boost counter, limit and
 * amount.
 */
package app.protocol;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link UsageQuota}. */
public final class SignedEventLogBuilder extends com.google.protobuf.e0_2<UsageQuota, SignedEventLogBuilder> {
    public SignedEventLogBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final SignedEventLogBuilder setEnabled(boolean value) {
        c();
        UsageQuota.setEnabled((UsageQuota) this.d, value);
        return this;
    }

    /**
     * Counters, limits, the threshold and the boost amount are plain ints passed on with no range
     * check here.
     */
    public final SignedEventLogBuilder setUsageCounter(int value) {
        c();
        UsageQuota.setUsageCounter((UsageQuota) this.d, value);
        return this;
    }

    public final SignedEventLogBuilder setUsageLimit(int value) {
        c();
        UsageQuota.setUsageLimit((UsageQuota) this.d, value);
        return this;
    }

    public final SignedEventLogBuilder setUsageLowThreshold(int value) {
        c();
        UsageQuota.setUsageLowThreshold((UsageQuota) this.d, value);
        return this;
    }

    public final SignedEventLogBuilder setBoostCounter(int value) {
        c();
        UsageQuota.setBoostCounter((UsageQuota) this.d, value);
        return this;
    }

    public final SignedEventLogBuilder setBoostLimit(int value) {
        c();
        UsageQuota.setBoostLimit((UsageQuota) this.d, value);
        return this;
    }

    public final SignedEventLogBuilder setBoostAmount(int value) {
        c();
        UsageQuota.setBoostAmount((UsageQuota) this.d, value);
        return this;
    }
}
