package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class BoostPolicy extends com.google.protobuf.g0_2<BoostPolicy, BoostPolicyBuilder> {
    public static final int BOOST_AMOUNT_FIELD_NUMBER = 6;
    public static final int BOOST_COUNTER_FIELD_NUMBER = 5;
    public static final int BOOST_LIMIT_FIELD_NUMBER = 7;
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static final BoostPolicy DEFAULT_INSTANCE = new BoostPolicy();
    private static volatile Parser PARSER;
    public static final int USAGE_LIMIT_FIELD_NUMBER = 3;
    public static final int USAGE_LOW_THRESHOLD_FIELD_NUMBER = 4;
    private int bitField0_;
    private int boostAmount_;
    private int boostCounter_;
    private int boostLimit_;
    private boolean enabled_;
    private int usageLimit_;
    private int usageLowThreshold_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(BoostPolicy.class, DEFAULT_INSTANCE);
    }

    public static BoostPolicyBuilder newBuilder() {
        return (BoostPolicyBuilder) DEFAULT_INSTANCE.e();
    }

    // Each setter also marks its field as present in bitField0_.
    public static void setEnabled(BoostPolicy boostPolicy, boolean enabled) {
        boostPolicy.bitField0_ |= 1;
        boostPolicy.enabled_ = enabled;
    }

    public static void setUsageLimit(BoostPolicy boostPolicy, int usageLimit) {
        boostPolicy.bitField0_ |= 2;
        boostPolicy.usageLimit_ = usageLimit;
    }

    public static void setUsageLowThreshold(BoostPolicy boostPolicy, int usageLowThreshold) {
        boostPolicy.bitField0_ |= 4;
        boostPolicy.usageLowThreshold_ = usageLowThreshold;
    }

    public static void setBoostCounter(BoostPolicy boostPolicy, int boostCounter) {
        boostPolicy.bitField0_ |= 8;
        boostPolicy.boostCounter_ = boostCounter;
    }

    public static void setBoostAmount(BoostPolicy boostPolicy, int boostAmount) {
        boostPolicy.bitField0_ |= 0x10;
        boostPolicy.boostAmount_ = boostAmount;
    }

    public static void setBoostLimit(BoostPolicy boostPolicy, int boostLimit) {
        boostPolicy.bitField0_ |= 0x20;
        boostPolicy.boostLimit_ = boostLimit;
    }

    public static BoostPolicy defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object f(GeneratedMessageLite.MethodToInvoke method_to_invoke) {
        switch (method_to_invoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BoostPolicy();
            case NEW_BUILDER:
                return new BoostPolicyBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                        "bitField0_",
                        "enabled_",
                        "usageLimit_",
                        "usageLowThreshold_",
                        "boostCounter_",
                        "boostAmount_",
                        "boostLimit_"
                };
                return new k1(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0001\u0001\u0007\u0006\u0000\u0000\u0000\u0001\u1007\u0000\u0003\u100b\u0001\u0004\u100b\u0002\u0005\u100b\u0003\u0006\u100b\u0004\u0007\u100b\u0005", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (BoostPolicy.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getBoostAmount() {
        return this.boostAmount_;
    }

    public final int getBoostCounter() {
        return this.boostCounter_;
    }

    public final int getBoostLimit() {
        return this.boostLimit_;
    }

    public final boolean getEnabled() {
        return this.enabled_;
    }

    public final int getUsageLimit() {
        return this.usageLimit_;
    }

    public final int getUsageLowThreshold() {
        return this.usageLowThreshold_;
    }
}
