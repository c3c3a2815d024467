/*
 * Collects settings on a BoostPolicy through chained calls. Each setter calls c(), passes the
 * value to the matching static BoostPolicy setter, and then returns this builder.
 */
package app.protocol;

public final class BoostPolicyBuilder extends com.google.protobuf.e0_2<BoostPolicy, BoostPolicyBuilder> {
    public BoostPolicyBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Sets presence bit 1 in bitField0_. The other setters use usage limit 2, low threshold 4,
     * counter 8, amount 0x10 and limit 0x20.
     */
    public final BoostPolicyBuilder setEnabled(boolean value) {
        c();
        BoostPolicy.setEnabled((BoostPolicy) this.d, value);
        return this;
    }

    public final BoostPolicyBuilder setUsageLimit(int value) {
        c();
        BoostPolicy.setUsageLimit((BoostPolicy) this.d, value);
        return this;
    }

    public final BoostPolicyBuilder setUsageLowThreshold(int value) {
        c();
        BoostPolicy.setUsageLowThreshold((BoostPolicy) this.d, value);
        return this;
    }

    public final BoostPolicyBuilder setBoostCounter(int value) {
        c();
        BoostPolicy.setBoostCounter((BoostPolicy) this.d, value);
        return this;
    }

    /**
     * The order of setter calls does not matter, since each one writes only its own field and bit.
     */
    public final BoostPolicyBuilder setBoostLimit(int value) {
        c();
        BoostPolicy.setBoostLimit((BoostPolicy) this.d, value);
        return this;
    }

    public final BoostPolicyBuilder setBoostAmount(int value) {
        c();
        BoostPolicy.setBoostAmount((BoostPolicy) this.d, value);
        return this;
    }
}
