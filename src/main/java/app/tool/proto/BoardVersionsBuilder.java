/*
 * Builds a DeviceMessage: each setter casts the held message to DeviceMessage, forwards to the
 * matching static DeviceMessage setter and returns this for chaining.
 */
package app.tool.proto;

import com.google.protobuf.e0_2;
import com.google.protobuf.g0_2;

public final class BoardVersionsBuilder
        extends e0_2<DeviceMessage, BoardVersionsBuilder>
        {
    public BoardVersionsBuilder(g0_2 instance) {
        super(instance);
    }

    public final BoardVersionsBuilder setLoggerHeader(CacheLimits value) {
        c();
        DeviceMessage.setLoggerHeader((DeviceMessage) this.d, value);
        return this;
    }

    public final BoardVersionsBuilder setLoggerEntry(MotorReport value) {
        c();
        DeviceMessage.setLoggerEntry((DeviceMessage) this.d, value);
        return this;
    }

    public final BoardVersionsBuilder setLoggerSearch(CommandRequest2 value) {
        c();
        DeviceMessage.setLoggerSearch((DeviceMessage) this.d, value);
        return this;
    }

    /**
     * The BatteryStatus goes through DeviceMessage.setStatusUpdate, so it is stored wherever that
     * setter puts status updates.
     */
    public final BoardVersionsBuilder setBatteryStatus(BatteryStatus value) {
        c();
        DeviceMessage.setStatusUpdate((DeviceMessage) this.d, value);
        return this;
    }
}
