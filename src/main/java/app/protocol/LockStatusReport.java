package app.protocol;

import app.tool.proto.AxisSampleBuilder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.g1_2;
import com.google.protobuf.k1;

import protools.ToolLocking;

public final class LockStatusReport extends g0_2 {
    public static final int ABSOLUTE_TIME_LOCK_STATUS_FIELD_NUMBER = 6;
    public static final int IMMEDIATE_LOCK_STATUS_FIELD_NUMBER = 3;
    public static final int OPERATIONS_LOCK_STATUS_FIELD_NUMBER = 5;
    public static final int OVERALL_STATUS_FIELD_NUMBER = 2;
    private static volatile g1_2 PARSER = null;
    public static final int SIGNATURE_META_FIELD_NUMBER = 1;
    public static final int USAGE_TIME_LOCK_STATUS_FIELD_NUMBER = 4;
    private static final LockStatusReport DEFAULT_INSTANCE;
    private int absoluteTimeLockStatus_;
    private int immediateLockStatus_;
    private int operationsLockStatus_;
    private int overallStatus_;
    private KeyInfo signatureMeta_;
    private int usageTimeLockStatus_;

    static {
        LockStatusReport lockStatusReport = new LockStatusReport();
        DEFAULT_INSTANCE = lockStatusReport;
        g0_2.m(LockStatusReport.class, lockStatusReport);
    }

    public static LockStatusReport parseFrom(byte[] bArr) {
        return (LockStatusReport) g0_2.l(DEFAULT_INSTANCE, bArr);
    }

    @Override // com.google.protobuf.g0_2
    public final Object f(GeneratedMessageLite.MethodToInvoke generatedMessageLite$MethodToInvoke) {
        switch (generatedMessageLite$MethodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LockStatusReport();
            case NEW_BUILDER:
                return new AxisSampleBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new k1(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0009\u0002\u000c\u0003\u000c\u0004\u000c\u0005\u000c\u0006\u000c", new Object[]{"signatureMeta_", "overallStatus_", "immediateLockStatus_", "usageTimeLockStatus_", "operationsLockStatus_", "absoluteTimeLockStatus_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (LockStatusReport.class) {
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

    public final ToolLocking.LockStatus getAbsoluteTimeLockStatus() {
        ToolLocking.LockStatus forNumber = ToolLocking.LockStatus.forNumber(this.absoluteTimeLockStatus_);
        return forNumber == null ? ToolLocking.LockStatus.UNRECOGNIZED : forNumber;
    }

    public final ToolLocking.LockStatus getImmediateLockStatus() {
        ToolLocking.LockStatus forNumber = ToolLocking.LockStatus.forNumber(this.immediateLockStatus_);
        return forNumber == null ? ToolLocking.LockStatus.UNRECOGNIZED : forNumber;
    }

    public final ToolLocking.LockStatus getOperationsLockStatus() {
        ToolLocking.LockStatus forNumber = ToolLocking.LockStatus.forNumber(this.operationsLockStatus_);
        return forNumber == null ? ToolLocking.LockStatus.UNRECOGNIZED : forNumber;
    }

    public final ToolLocking.LockStatus getOverallStatus() {
        ToolLocking.LockStatus forNumber = ToolLocking.LockStatus.forNumber(this.overallStatus_);
        return forNumber == null ? ToolLocking.LockStatus.UNRECOGNIZED : forNumber;
    }

    public final KeyInfo getSignatureMeta() {
        KeyInfo keyInfo = this.signatureMeta_;
        return keyInfo == null ? KeyInfo.defaultInstance() : keyInfo;
    }

    public final ToolLocking.LockStatus getUsageTimeLockStatus() {
        ToolLocking.LockStatus forNumber = ToolLocking.LockStatus.forNumber(this.usageTimeLockStatus_);
        return forNumber == null ? ToolLocking.LockStatus.UNRECOGNIZED : forNumber;
    }
}
