package app.protocol;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

/** Builder for {@link UsageQuota}. */
public final class SignedEventLogBuilder extends e0_2 {
    public SignedEventLogBuilder(g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
