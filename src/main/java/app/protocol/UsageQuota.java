package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class UsageQuota extends com.google.protobuf.g0_2<UsageQuota, SignedEventLogBuilder> {
    private int bitField0_;
    public static final int BOOST_AMOUNT_FIELD_NUMBER = 6;
    private int boostAmount_;
    public static final int BOOST_COUNTER_FIELD_NUMBER = 5;
    private int boostCounter_;
    public static final int BOOST_LIMIT_FIELD_NUMBER = 7;
    private int boostLimit_;
    public static final int ENABLED_FIELD_NUMBER = 1;
    private boolean enabled_;
    public static final int USAGE_COUNTER_FIELD_NUMBER = 2;
    private int usageCounter_;
    public static final int USAGE_LIMIT_FIELD_NUMBER = 3;
    private int usageLimit_;
    public static final int USAGE_LOW_THRESHOLD_FIELD_NUMBER = 4;
    private int usageLowThreshold_;
    private static final UsageQuota DEFAULT_INSTANCE;

    static {
        com.google.protobuf.g0_2.m(UsageQuota.class, DEFAULT_INSTANCE = new UsageQuota());
    }

    public static SignedEventLogBuilder newBuilder() {
        return (SignedEventLogBuilder) DEFAULT_INSTANCE.e();
    }

    public static void setEnabled(UsageQuota usageQuota, boolean value) {
        usageQuota.bitField0_ |= 1;
        usageQuota.enabled_ = value;
    }

    public static void setUsageCounter(UsageQuota usageQuota, int value) {
        usageQuota.bitField0_ |= 2;
        usageQuota.usageCounter_ = value;
    }

    public static void setUsageLimit(UsageQuota usageQuota, int value) {
        usageQuota.bitField0_ |= 4;
        usageQuota.usageLimit_ = value;
    }

    public static void setUsageLowThreshold(UsageQuota usageQuota, int value) {
        usageQuota.bitField0_ |= 8;
        usageQuota.usageLowThreshold_ = value;
    }

    public static void setBoostCounter(UsageQuota usageQuota, int value) {
        usageQuota.bitField0_ |= 16;
        usageQuota.boostCounter_ = value;
    }

    public static void setBoostAmount(UsageQuota usageQuota, int value) {
        usageQuota.bitField0_ |= 32;
        usageQuota.boostAmount_ = value;
    }

    public static void setBoostLimit(UsageQuota usageQuota, int value) {
        usageQuota.bitField0_ |= 64;
        usageQuota.boostLimit_ = value;
    }

    public static UsageQuota getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getUsageCounter() {
        return this.usageCounter_;
    }

    public final int getUsageLimit() {
        return this.usageLimit_;
    }

    public final int getUsageLowThreshold() {
        return this.usageLowThreshold_;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UsageQuota();
            case NEW_BUILDER:
                return new SignedEventLogBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(
                        DEFAULT_INSTANCE,
                        "\u0000\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u1007\u0000\u0002\u100b\u0001\u0003\u100b\u0002\u0004\u100b\u0003\u0005\u100b\u0004\u0006\u100b\u0005\u0007\u100b\u0006",
                        new Object[]{
                                "bitField0_",
                                "enabled_",
                                "usageCounter_",
                                "usageLimit_",
                                "usageLowThreshold_",
                                "boostCounter_",
                                "boostAmount_",
                                "boostLimit_"
                        }
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (UsageQuota.class) {
                        if ((parser = PARSER) == null) {
                            parser = new com.google.protobuf.f0_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                break;
        }
        throw new UnsupportedOperationException();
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

    private static volatile Parser PARSER;
}
