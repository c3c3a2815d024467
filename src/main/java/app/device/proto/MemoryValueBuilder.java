package app.device.proto;

/**
 * Protobuf type {@code MemoryValue}
 */
public final class MemoryValueBuilder extends com.google.protobuf.e0_2 {
    // Construct using MemoryValue.newBuilder()
    public MemoryValueBuilder(com.google.protobuf.g0_2 constructor) {
        super(constructor);
    }
}
