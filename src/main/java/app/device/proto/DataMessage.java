package app.device.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

public final class DataMessage extends com.google.protobuf.g0_2 {
    public static final int DATA_FIELD_NUMBER = 1;
    private static volatile g1_2 PARSER = null;
    private static final DataMessage DEFAULT_INSTANCE = new DataMessage();
    private ByteString data_;

    static {
        com.google.protobuf.g0_2.m(DataMessage.class, DEFAULT_INSTANCE);
    }

    public DataMessage() {
        this.data_ = ByteString.EMPTY;
    }

    public static void setData(DataMessage dm, ByteString data) {
        dm.getClass();
        data.getClass();
        dm.data_ = data;
    }

    public static DataMessage getDefaultInstance() {
        return DataMessage.DEFAULT_INSTANCE;
    }

    @Override  // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch(method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new DataMessage();
            }
            case NEW_BUILDER: {
                return new DataMessageBuilder(DataMessage.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                return new k1(DataMessage.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", new Object[]{"data_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return DataMessage.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                g1_2 parser = DataMessage.PARSER;
                if(parser == null) {
                    synchronized(DataMessage.class) {
                        parser = DataMessage.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.f0_2();
                            DataMessage.PARSER = parser;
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

    public static DataMessageBuilder newBuilder() {
        return (DataMessageBuilder)DataMessage.DEFAULT_INSTANCE.e();
    }

    public final ByteString getData() {
        return this.data_;
    }
}
