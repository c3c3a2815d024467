package app.protocol;

import app.tool.proto.AxisSampleBuilder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class DateSequenceCodeMessage extends g0_2 {
    public static final int CODE_FIELD_NUMBER = 3;
    public static final int DATE_FIELD_NUMBER = 1;
    private static final DateSequenceCodeMessage DEFAULT_INSTANCE;
    private static volatile g1_2 PARSER = null;
    public static final int SEQUENCE_FIELD_NUMBER = 2;
    private int code_;
    private Object id_;
    private int idCase_ = 0;

    static {
        DateSequenceCodeMessage dateSequenceCodeMessage = new DateSequenceCodeMessage();
        DEFAULT_INSTANCE = dateSequenceCodeMessage;
        g0_2.m(DateSequenceCodeMessage.class, dateSequenceCodeMessage);
    }

    @Override // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke generatedMessageLite$MethodToInvoke) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DateSequenceCodeMessage();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001>\u0000\u0002>\u0000\u0003\u000b", new Object[]{"id_", "idCase_", "code_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (DateSequenceCodeMessage.class) {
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

    public final int getCode() {
        return this.code_;
    }

    public final int getDate() {
        if (this.idCase_ == 1) {
            return ((Integer) this.id_).intValue();
        }
        return 0;
    }

    public final int getSequence() {
        if (this.idCase_ == 2) {
            return ((Integer) this.id_).intValue();
        }
        return 0;
    }
}
