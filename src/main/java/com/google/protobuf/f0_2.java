package com.google.protobuf;

/**
 * The parser a message hands out for GET_PARSER (GeneratedMessageLite.DefaultInstanceBasedParser); g0_2
 * gives it the message's default instance when the message returns it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class f0_2 extends AbstractParser implements g1_2 {
    GeneratedMessageLite defaultInstance;

    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parsePartialFrom(defaultInstance, input, extensionRegistry);
    }
}
