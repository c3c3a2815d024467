package app.protocol;

import app.tool.proto.AxisSampleBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;
import java.util.List;

/**
 * The tool's signed event list: the signature meta and the events, each a date, sequence and code.
 */
public final class EventLog extends g0_2 {
    private static final EventLog DEFAULT_INSTANCE;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    public static final int EVENTS_FIELD_NUMBER = 2;
    private static volatile g1_2 PARSER = null;
    private KeyInfo signatureMeta_;
    private Internal.ProtobufList events_ = emptyProtobufList();

    static {
        DEFAULT_INSTANCE = new EventLog();
        g0_2.m(EventLog.class, DEFAULT_INSTANCE);
    }

    public static EventLog parseFrom(ByteString data) {
        return (EventLog) g0_2.k(DEFAULT_INSTANCE, data);
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EventLog();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0009\u0002\u001b", new Object[]{"signatureMeta_", "events_", DateSequenceCodeMessage.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (EventLog.class) {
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

    public final List<DateSequenceCodeMessage> getEventsList() {
        return this.events_;
    }
}
