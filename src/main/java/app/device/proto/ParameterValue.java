package app.device.proto;

import Pt10PbMessage.Pt10PbMsg;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class ParameterValue extends g0_2 {
    public static final int ID_FIELD_NUMBER = 1;
    public static final int VALID_FIELD_NUMBER = 2;
    public static final int PHYSICAL_UNIT_FIELD_NUMBER = 3;
    public static final int AS_UINT32_FIELD_NUMBER = 4;
    public static final int AS_SINT32_FIELD_NUMBER = 5;
    public static final int AS_FLOAT_FIELD_NUMBER = 6;
    public static final int AS_OPTION_FIELD_NUMBER = 7;
    private static final ParameterValue DEFAULT_INSTANCE = new ParameterValue();
    private static volatile g1_2 PARSER;
    private int id_;
    private boolean valid_;
    private int physicalUnit_;
    private Object payload_;
    private int payloadCase_ = 0;

    static {
        g0_2.m(ParameterValue.class, DEFAULT_INSTANCE);
    }

    public static ParameterValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ParameterValue();
            case NEW_BUILDER:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"payload_", "payloadCase_", "id_", "valid_", "physicalUnit_", OptionValue.class, SettingValue.class, FloatValueMessage.class, IntValueMessage.class};
                ParameterValue instance = DEFAULT_INSTANCE;
                return new k1(instance, "\u0000\u0007\u0001\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u000b\u0002\u0007\u0003\u000b\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if(parser == null) {
                    synchronized(ParameterValue.class) {
                        parser = PARSER;
                        if(parser == null) {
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

    public final FloatValueMessage getAsFloat() {
        FloatValueMessage result;
        if(this.payloadCase_ == 6) {
            result = (FloatValueMessage)this.payload_;
        }
        else {
            result = FloatValueMessage.getDefaultInstance();
        }
        return result;
    }

    public final IntValueMessage getAsOption() {
        IntValueMessage result;
        if(this.payloadCase_ == 7) {
            result = (IntValueMessage)this.payload_;
        }
        else {
            result = IntValueMessage.getDefaultInstance();
        }
        return result;
    }

    public final SettingValue getAsSint32() {
        SettingValue result;
        if(this.payloadCase_ == 5) {
            result = (SettingValue)this.payload_;
        }
        else {
            result = SettingValue.getDefaultInstance();
        }
        return result;
    }

    public final OptionValue getAsUint32() {
        OptionValue result;
        if(this.payloadCase_ == 4) {
            result = (OptionValue)this.payload_;
        }
        else {
            result = OptionValue.getDefaultInstance();
        }
        return result;
    }

    public final Pt10PbMsg.ParameterValue.PayloadCase getPayloadCase() {
        return Pt10PbMsg.ParameterValue.PayloadCase.forNumber(this.payloadCase_);
    }
}
