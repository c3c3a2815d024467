package app.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

/**
 * Tool locking configuration: the signature meta, the change id and the immediate, usage time, operations and absolute time lock models.
 */
public final class ModelChangeRecord extends g0_2 {
    private static final ModelChangeRecord DEFAULT_INSTANCE;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    public static final int CHANGE_ID_FIELD_NUMBER = 2;
    public static final int IMMEDIATE_MODEL_FIELD_NUMBER = 3;
    public static final int USAGE_TIME_MODEL_FIELD_NUMBER = 4;
    public static final int OPERATIONS_MODEL_FIELD_NUMBER = 5;
    public static final int ABSOLUTE_TIME_MODEL_FIELD_NUMBER = 6;
    private static volatile g1_2 PARSER = null;
    private KeyInfo signatureMeta_;
    private int changeId_;
    private EnabledMessage immediateModel_;
    private UsageQuota usageTimeModel_;
    private UsageQuota operationsModel_;
    private BoostPolicy absoluteTimeModel_;

    static {
        DEFAULT_INSTANCE = new ModelChangeRecord();
        g0_2.m(ModelChangeRecord.class, DEFAULT_INSTANCE);
    }

    public static ModelChangeRecordBuilder newBuilder() {
        return (ModelChangeRecordBuilder) DEFAULT_INSTANCE.e();
    }

    public static ModelChangeRecord parseFrom(ByteString data) {
        return (ModelChangeRecord) g0_2.k(DEFAULT_INSTANCE, data);
    }

    public static void setSignatureMeta(ModelChangeRecord message, KeyInfo value) {
        message.signatureMeta_ = value;
    }

    public static void setChangeId(ModelChangeRecord message, int value) {
        message.changeId_ = value;
    }

    public static void setImmediateModel(ModelChangeRecord message, EnabledMessage value) {
        message.immediateModel_ = value;
    }

    public static void setUsageTimeModel(ModelChangeRecord message, UsageQuota value) {
        message.usageTimeModel_ = value;
    }

    public static void setOperationsModel(ModelChangeRecord message, UsageQuota value) {
        message.operationsModel_ = value;
    }

    public static void setAbsoluteTimeModel(ModelChangeRecord message, BoostPolicy value) {
        message.absoluteTimeModel_ = value;
    }

    @Override
    public final Object f(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ModelChangeRecord();
            case NEW_BUILDER:
                return new ModelChangeRecordBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0009\u0002\u000b\u0003\u0009\u0004\u0009\u0005\u0009\u0006\u0009", new Object[]{"signatureMeta_", "changeId_", "immediateModel_", "usageTimeModel_", "operationsModel_", "absoluteTimeModel_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (ModelChangeRecord.class) {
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

    public final int getChangeId() {
        return this.changeId_;
    }

    public final EnabledMessage getImmediateModel() {
        return this.immediateModel_ == null ? EnabledMessage.defaultInstance() : this.immediateModel_;
    }

    public final UsageQuota getUsageTimeModel() {
        return this.usageTimeModel_ == null ? UsageQuota.getDefaultInstance() : this.usageTimeModel_;
    }

    public final UsageQuota getOperationsModel() {
        return this.operationsModel_ == null ? UsageQuota.getDefaultInstance() : this.operationsModel_;
    }

    public final BoostPolicy getAbsoluteTimeModel() {
        return this.absoluteTimeModel_ == null ? BoostPolicy.defaultInstance() : this.absoluteTimeModel_;
    }
}
