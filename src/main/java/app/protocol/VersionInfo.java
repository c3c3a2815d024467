package app.protocol;

import app.tool.proto.AxisSampleBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class VersionInfo extends com.google.protobuf.g0_2 {
    public static final int MAJOR_FIELD_NUMBER = 1;
    private int major_;
    public static final int MINOR_FIELD_NUMBER = 2;
    private int minor_;
    public static final int REVISION_FIELD_NUMBER = 3;
    private int revision_;
    private int bitField0_;
    private static final VersionInfo DEFAULT_INSTANCE;

    static {
        com.google.protobuf.g0_2.m(VersionInfo.class, DEFAULT_INSTANCE = new VersionInfo());
    }

    public static VersionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionInfo();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(
                        DEFAULT_INSTANCE,
                        "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100b\u0000\u0002\u100b\u0001\u0003\u100b\u0002",
                        new Object[]{
                                "bitField0_",
                                "major_",
                                "minor_",
                                "revision_"
                        }
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (VersionInfo.class) {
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
                /* fall out */
        }
        throw new UnsupportedOperationException();
    }

    public final int getMajor() {
        return this.major_;
    }

    public final int getMinor() {
        return this.minor_;
    }

    public final int getRevision() {
        return this.revision_;
    }

    private static volatile Parser PARSER;
}
