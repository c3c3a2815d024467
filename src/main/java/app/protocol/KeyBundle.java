package app.protocol;

import app.tool.proto.AxisSampleBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.k1;

public final class KeyBundle extends com.google.protobuf.g0_2 {
    private int bitField0_;
    public static final int OWNER_KEY_FIELD_NUMBER = 3;
    private ByteString ownerKey_;
    public static final int SERVICE_KEY_FIELD_NUMBER = 2;
    private ByteString serviceKey_;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    private KeyInfo signatureMeta_;
    public static final int USER_KEY_FIELD_NUMBER = 4;
    private ByteString userKey_;
    private static final KeyBundle DEFAULT_INSTANCE;

    static {
        com.google.protobuf.g0_2.m(KeyBundle.class, DEFAULT_INSTANCE = new KeyBundle());
    }

    public KeyBundle() {
        ByteString localEmptyBytes = ByteString.EMPTY;
        this.serviceKey_ = localEmptyBytes;
        this.ownerKey_ = localEmptyBytes;
        this.userKey_ = localEmptyBytes;
    }

    public static KeyBundle parseFrom(ByteString data) {
        return (KeyBundle) com.google.protobuf.g0_2.k(DEFAULT_INSTANCE, data);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyBundle();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(
                        DEFAULT_INSTANCE,
                        "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0009\u0002\u100a\u0000\u0003\u100a\u0001\u0004\u100a\u0002",
                        new Object[]{
                                "bitField0_",
                                "signatureMeta_",
                                "serviceKey_",
                                "ownerKey_",
                                "userKey_"
                        }
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (KeyBundle.class) {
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

    public final ByteString getOwnerKey() {
        return this.ownerKey_;
    }

    public final ByteString getServiceKey() {
        return this.serviceKey_;
    }

    public final KeyInfo getSignatureMeta() {
        KeyInfo temp = this.signatureMeta_;
        return temp == null ? KeyInfo.defaultInstance() : temp;
    }

    public final ByteString getUserKey() {
        return this.userKey_;
    }

    private static volatile Parser PARSER;
}
