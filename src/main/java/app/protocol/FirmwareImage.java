package app.protocol;

import app.tool.proto.AxisSampleBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

/**
 * One firmware image: uuid, whether the application started, version number and version name.
 */
public final class FirmwareImage extends g0_2 {
    private static final FirmwareImage DEFAULT_INSTANCE;
    public static final int UUID_FIELD_NUMBER = 1;
    public static final int APPLICATION_STARTED_FIELD_NUMBER = 2;
    public static final int VERSION_NUMBER_FIELD_NUMBER = 3;
    public static final int VERSION_NAME_FIELD_NUMBER = 4;
    private static volatile g1_2 PARSER = null;
    private ByteString uuid_ = ByteString.EMPTY;
    private boolean applicationStarted_;
    private long versionNumber_;
    private String versionName_ = "";

    static {
        DEFAULT_INSTANCE = new FirmwareImage();
        g0_2.m(FirmwareImage.class, DEFAULT_INSTANCE);
    }

    public static FirmwareImage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FirmwareImage();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002\u0007\u0003\u0003\u0004\u0208", new Object[]{"uuid_", "applicationStarted_", "versionNumber_", "versionName_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareImage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new f0_2();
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
                throw new UnsupportedOperationException();
        }
    }

    public final ByteString getUuid() {
        return this.uuid_;
    }

    public final boolean getApplicationStarted() {
        return this.applicationStarted_;
    }

    public final long getVersionNumber() {
        return this.versionNumber_;
    }

    public final String getVersionName() {
        return this.versionName_;
    }
}
