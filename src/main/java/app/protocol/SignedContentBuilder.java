/*
 * Builds a SignedContent by setting its content bytes. This builder has no setter for the
 * signature field.
 */
package app.protocol;

public final class SignedContentBuilder extends com.google.protobuf.e0_2 {
    public SignedContentBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final SignedContentBuilder setContent(com.google.protobuf.ByteString value) {
        c();
        SignedContent.setContent((SignedContent) this.d, value);
        return this;
    }

    /**
     * Reads the content from the message being built, so it shows the most recent setContent
     * value.
     */
    public final com.google.protobuf.ByteString getContent() {
        return ((SignedContent) this.d).getContent();
    }
}
