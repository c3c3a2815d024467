package app.device.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class ProtectionSettings extends com.google.protobuf.g0_2 {
    private static final ProtectionSettings DEFAULT_INSTANCE = new ProtectionSettings();
    private static volatile g1_2 PARSER;
    public static final int BEACON_MODE_FIELD_NUMBER = 9;
    public static final int OPERATION_MODE_FIELD_NUMBER = 8;
    public static final int PROTECTION_CYCLES_GAP_FIELD_NUMBER = 7;
    public static final int PROTECTION_CYCLES_STAMP_FIELD_NUMBER = 5;
    public static final int PROTECTION_MODE_FIELD_NUMBER = 3;
    public static final int PROTECTION_TIME_GAP_FIELD_NUMBER = 6;
    public static final int PROTECTION_TIME_STAMP_FIELD_NUMBER = 4;
    public static final int UPDATE_DATE_TIME_FIELD_NUMBER = 1;
    public static final int WARRANTY_TIME_FIELD_NUMBER = 2;
    private int beaconMode_;
    private int operationMode_;
    private int protectionCyclesGap_;
    private int protectionCyclesStamp_;
    private int protectionMode_;
    private int protectionTimeGap_;
    private int protectionTimeStamp_;
    private int updateDateTime_;
    private int warrantyTime_;

    static {
        com.google.protobuf.g0_2.m(ProtectionSettings.class, DEFAULT_INSTANCE);
    }

    @Override  // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch(methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new ProtectionSettings();
            }
            case NEW_BUILDER: {
                return new MessageBuilder(ProtectionSettings.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(ProtectionSettings.DEFAULT_INSTANCE, "\u0000\u0009\u0000\u0000\u0001\u0009\u0009\u0000\u0000\u0000\u0001\u000b\u0002\u000b\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u000b\u0008\u000b\u0009\u000b", new Object[]{"updateDateTime_", "warrantyTime_", "protectionMode_", "protectionTimeStamp_", "protectionCyclesStamp_", "protectionTimeGap_", "protectionCyclesGap_", "operationMode_", "beaconMode_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return ProtectionSettings.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = ProtectionSettings.PARSER;
                if(parser == null) {
                    synchronized(ProtectionSettings.class) {
                        parser = ProtectionSettings.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            ProtectionSettings.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
