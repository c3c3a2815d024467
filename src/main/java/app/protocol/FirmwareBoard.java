package app.protocol;

import app.tool.proto.AxisSampleBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;
import protools.CommonToolFunctions;

/**
 * Firmware of one board: its name, type, hardware version and its application, bootloader and soft device images.
 */
public final class FirmwareBoard extends g0_2 {
    private static final FirmwareBoard DEFAULT_INSTANCE;
    public static final int BOARD_NAME_FIELD_NUMBER = 1;
    public static final int BOARD_TYPE_FIELD_NUMBER = 2;
    public static final int HARDWARE_VERSION_NAME_FIELD_NUMBER = 3;
    public static final int APPLICATION_FIELD_NUMBER = 4;
    public static final int BOOTLOADER_FIELD_NUMBER = 5;
    public static final int SOFT_DEVICE_FIELD_NUMBER = 6;
    private static volatile g1_2 PARSER = null;
    private String boardName_ = "";
    private int boardType_;
    private String hardwareVersionName_ = "";
    private FirmwareImage application_;
    private FirmwareImage bootloader_;
    private FirmwareImage softDevice_;

    static {
        DEFAULT_INSTANCE = new FirmwareBoard();
        g0_2.m(FirmwareBoard.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FirmwareBoard();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u000c\u0003\u0208\u0004\u0009\u0005\u0009\u0006\u0009", new Object[]{"boardName_", "boardType_", "hardwareVersionName_", "application_", "bootloader_", "softDevice_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareBoard.class) {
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

    public final String getBoardName() {
        return this.boardName_;
    }

    public final CommonToolFunctions.BoardType getBoardType() {
        CommonToolFunctions.BoardType value = CommonToolFunctions.BoardType.forNumber(this.boardType_);
        return value == null ? CommonToolFunctions.BoardType.UNRECOGNIZED : value;
    }

    public final String getHardwareVersionName() {
        return this.hardwareVersionName_;
    }

    public final FirmwareImage getApplication() {
        return this.application_ == null ? FirmwareImage.getDefaultInstance() : this.application_;
    }

    public final FirmwareImage getBootloader() {
        return this.bootloader_ == null ? FirmwareImage.getDefaultInstance() : this.bootloader_;
    }

    public final FirmwareImage getSoftDevice() {
        return this.softDevice_ == null ? FirmwareImage.getDefaultInstance() : this.softDevice_;
    }
}
