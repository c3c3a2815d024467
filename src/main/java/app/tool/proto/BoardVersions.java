package app.tool.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

import app.device.proto.MessageBuilder;

public final class BoardVersions extends
        g0_2 {

    private static volatile g1_2 PARSER;
    public static final int POWER_BOARD_VERSION_PROTOCOL_FIELD_NUMBER = 1;
     private int powerBoardVersionProtocol_ ;

    public static final int POWER_BOARD_VERSION_HARDWARE_FIELD_NUMBER = 2;
     private int powerBoardVersionHardware_ ;

    public static final int POWER_BOARD_VERSION_PRODUCT_FIELD_NUMBER = 3;
     private int powerBoardVersionProduct_ ;

    public static final int POWER_BOARD_VERSION_FIRMWARE_FIELD_NUMBER = 4;
     private int powerBoardVersionFirmware_ ;

    public static final int UI_BOARD_VERSION_PROTOCOL_FIELD_NUMBER = 5;
     private int uiBoardVersionProtocol_ ;

    public static final int UI_BOARD_VERSION_HARDWARE_FIELD_NUMBER = 6;
     private int uiBoardVersionHardware_ ;

    public static final int UI_BOARD_VERSION_PRODUCT_FIELD_NUMBER = 7;
     private int uiBoardVersionProduct_ ;

    public static final int UI_BOARD_VERSION_FIRMWARE_FIELD_NUMBER = 8;
     private int uiBoardVersionFirmware_ ;

    public static final int UI_BOARD_VERSION_SOFT_DEVICE_FIELD_NUMBER = 9;
     private int uiBoardVersionSoftDevice_ ;

    public static final int POWER_BOARD_CPU_UUID_FIELD_NUMBER = 10;
     private ByteString powerBoardCpuUuid_ = ByteString.EMPTY;
    private static final BoardVersions DEFAULT_INSTANCE;

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BoardVersions();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"powerBoardVersionProtocol_", "powerBoardVersionHardware_", "powerBoardVersionProduct_", "powerBoardVersionFirmware_", "uiBoardVersionProtocol_", "uiBoardVersionHardware_", "uiBoardVersionProduct_", "uiBoardVersionFirmware_", "uiBoardVersionSoftDevice_", "powerBoardCpuUuid_"};
                return new k1(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u000b\u0008\u000b\u0009\u000b\n\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (BoardVersions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new f0_2();
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    static {
        DEFAULT_INSTANCE = new BoardVersions();
        g0_2.m(BoardVersions.class, DEFAULT_INSTANCE);
    }

}
