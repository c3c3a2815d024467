/*
 * Builder for AxisSample, seeded with the given default instance, with no setters.
 */
package app.tool.proto;

public final class AxisSampleBuilder extends com.google.protobuf.e0_2 {
    public AxisSampleBuilder(com.google.protobuf.g0_2 defaultInstance) {
        super(defaultInstance);
    }
}
