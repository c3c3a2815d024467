package app.protocol;

import app.tool.proto.AxisSampleBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;
import java.util.List;
import protools.CommonToolFunctions;

/**
 * Firmware summary of a tool: signature meta, project code, update readiness, the images of its boards and its Bluetooth spec version.
 */
public final class FirmwareRelease extends g0_2 {
    private static final FirmwareRelease DEFAULT_INSTANCE;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    public static final int PROJECT_CODE_FIELD_NUMBER = 2;
    public static final int FIRMWARE_UPDATE_READINESS_FIELD_NUMBER = 3;
    public static final int IMAGES_FIELD_NUMBER = 4;
    public static final int BLUETOOTH_SPEC_VERSION_FIELD_NUMBER = 5;
    private static volatile g1_2 PARSER = null;
    private KeyInfo signatureMeta_;
    private String projectCode_ = "";
    private int firmwareUpdateReadiness_;
    private Internal.ProtobufList images_ = emptyProtobufList();
    private VersionInfo bluetoothSpecVersion_;

    static {
        DEFAULT_INSTANCE = new FirmwareRelease();
        g0_2.m(FirmwareRelease.class, DEFAULT_INSTANCE);
    }

    public static FirmwareRelease parseFrom(byte[] data) {
        return (FirmwareRelease) g0_2.l(DEFAULT_INSTANCE, data);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FirmwareRelease();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u0009\u0002\u0208\u0003\u000c\u0004\u001b\u0005\u0009", new Object[]{"signatureMeta_", "projectCode_", "firmwareUpdateReadiness_", "images_", FirmwareBoard.class, "bluetoothSpecVersion_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareRelease.class) {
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

    public final KeyInfo getSignatureMeta() {
        return this.signatureMeta_ == null ? KeyInfo.defaultInstance() : this.signatureMeta_;
    }

    public final String getProjectCode() {
        return this.projectCode_;
    }

    public final CommonToolFunctions.FirmwareUpdateReadiness getFirmwareUpdateReadiness() {
        CommonToolFunctions.FirmwareUpdateReadiness value = CommonToolFunctions.FirmwareUpdateReadiness.forNumber(this.firmwareUpdateReadiness_);
        return value == null ? CommonToolFunctions.FirmwareUpdateReadiness.UNRECOGNIZED : value;
    }

    public final List<FirmwareBoard> getImagesList() {
        return this.images_;
    }

    public final VersionInfo getBluetoothSpecVersion() {
        return this.bluetoothSpecVersion_ == null ? VersionInfo.getDefaultInstance() : this.bluetoothSpecVersion_;
    }
}
