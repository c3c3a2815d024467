package com.google.protobuf;

/**
 * GeneratedMessageLite under the names the app's messages call its members by: f answers the runtime's
 * dynamicMethod requests, e creates a builder, m registers the default instance, k and l parse, b serializes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class g0_2<M extends g0_2<M, B>, B extends GeneratedMessageLite.Builder<M, B>> extends GeneratedMessageLite<M, B> {

    public abstract Object f(GeneratedMessageLite.MethodToInvoke method);

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        Object result = f(method);
        if (result instanceof k1) {
            return ((k1) result).messageInfo;
        }
        if (result instanceof f0_2) {
            ((f0_2) result).defaultInstance = (GeneratedMessageLite) f(GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE);
        }
        return result;
    }

    public final GeneratedMessageLite.Builder e() {
        return (GeneratedMessageLite.Builder) createBuilder();
    }

    public final byte[] b() {
        return toByteArray();
    }

    public static void m(Class messageClass, GeneratedMessageLite defaultInstance) {
        registerDefaultInstance(messageClass, defaultInstance);
    }

    /** Parses bytes into a message of the default instance's type; a malformed message throws InvalidProtocolBufferException. */
    public static GeneratedMessageLite l(GeneratedMessageLite defaultInstance, byte[] data) {
        try {
            return parseFrom(defaultInstance, data);
        } catch (InvalidProtocolBufferException e) {
            throw g0_2.<RuntimeException>rethrow(e);
        }
    }

    public static GeneratedMessageLite k(GeneratedMessageLite defaultInstance, ByteString data) {
        try {
            return parseFrom(defaultInstance, data);
        } catch (InvalidProtocolBufferException e) {
            throw g0_2.<RuntimeException>rethrow(e);
        }
    }

    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
