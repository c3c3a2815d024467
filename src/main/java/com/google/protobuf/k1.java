package com.google.protobuf;

/**
 * The RawMessageInfo a message builds for BUILD_MESSAGE_INFO: its default instance, the field layout string
 * and the objects it names (field names, oneof fields, message classes); g0_2 hands it to the runtime.
 */
public final class k1 {
    final RawMessageInfo messageInfo;

    public k1(MessageLite defaultInstance, String info, Object[] objects) {
        this.messageInfo = new RawMessageInfo(defaultInstance, info, objects);
    }
}
