package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class TrialPeriod extends com.google.protobuf.g0_2 {
    private int bitField0_;
    public static final int DURATION_FIELD_NUMBER = 2;
    private int duration_;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    private KeyInfo signatureMeta_;
    private static final TrialPeriod DEFAULT_INSTANCE;

    static {
        com.google.protobuf.g0_2.m(TrialPeriod.class, DEFAULT_INSTANCE = new TrialPeriod());
    }



    public static void setDuration(TrialPeriod trialPeriod, int duration) {
        trialPeriod.bitField0_ |= 1;
        trialPeriod.duration_ = duration;
    }


    public static FirmwareReleaseBuilder newBuilder() {
        return (FirmwareReleaseBuilder) DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrialPeriod();
            case NEW_BUILDER:
                return new FirmwareReleaseBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(
                        DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0009\u0002\u100b\u0000",
                        new Object[]{
                                "bitField0_",
                                "signatureMeta_",
                                "duration_"
                        }
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (TrialPeriod.class) {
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

    private static volatile Parser PARSER;
}
