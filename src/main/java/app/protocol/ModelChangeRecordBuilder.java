/*
 * Fills in a ModelChangeRecord through chained calls. Each of the six setters calls c(), then
 * passes the held message d, cast to ModelChangeRecord, to that class's static setter, and returns
 * the builder. The static setter assigns the field directly.
 */
package app.protocol;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link ModelChangeRecord}. */
public final class ModelChangeRecordBuilder extends e0_2 {
    public ModelChangeRecordBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }

    /**
     * The reference is stored as given; if it is null, getSignatureMeta on the record returns
     * KeyInfo's default instance instead.
     */
    public final ModelChangeRecordBuilder setSignatureMeta(KeyInfo value) {
        c();
        ModelChangeRecord.setSignatureMeta((ModelChangeRecord) this.d, value);
        return this;
    }

    public final ModelChangeRecordBuilder setChangeId(int value) {
        c();
        ModelChangeRecord.setChangeId((ModelChangeRecord) this.d, value);
        return this;
    }

    public final ModelChangeRecordBuilder setImmediateModel(EnabledMessage value) {
        c();
        ModelChangeRecord.setImmediateModel((ModelChangeRecord) this.d, value);
        return this;
    }

    /**
     * The usage-time and operations models share the UsageQuota type but fill separate fields.
     */
    public final ModelChangeRecordBuilder setUsageTimeModel(UsageQuota value) {
        c();
        ModelChangeRecord.setUsageTimeModel((ModelChangeRecord) this.d, value);
        return this;
    }

    public final ModelChangeRecordBuilder setOperationsModel(UsageQuota value) {
        c();
        ModelChangeRecord.setOperationsModel((ModelChangeRecord) this.d, value);
        return this;
    }

    public final ModelChangeRecordBuilder setAbsoluteTimeModel(BoostPolicy value) {
        c();
        ModelChangeRecord.setAbsoluteTimeModel((ModelChangeRecord) this.d, value);
        return this;
    }
}
