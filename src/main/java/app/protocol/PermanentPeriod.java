package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class PermanentPeriod extends com.google.protobuf.g0_2 {
    private int duration_;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    private KeyInfo signatureMeta_;
    private static final PermanentPeriod DEFAULT_INSTANCE;

    static {
        com.google.protobuf.g0_2.m(PermanentPeriod.class, DEFAULT_INSTANCE = new PermanentPeriod());
    }

    public static void setPermanent(PermanentPeriod permanentPeriod) {
        permanentPeriod.duration_ = -1;
    }

    public static void setSignatureMeta(PermanentPeriod permanentPeriod, KeyInfo value) {
        permanentPeriod.getClass();
        permanentPeriod.signatureMeta_ = value;
    }

    public static PermanentPeriodBuilder newBuilder() {
        return (PermanentPeriodBuilder) DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PermanentPeriod();
            case NEW_BUILDER:
                return new PermanentPeriodBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(
                        DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0009\u0002\u000b",
                        new Object[]{
                                "signatureMeta_",
                                "duration_"
                        }
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (PermanentPeriod.class) {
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

    public static final int DURATION_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;

    public final KeyInfo getSignatureMeta() {
        return this.signatureMeta_ == null ? KeyInfo.defaultInstance() : this.signatureMeta_;
    }
}
