/*
 * Pairs message content with a signature in a mutable holder; the constructor and setters store
 * the values as given, without any checks, and either field can be replaced later.
 */
package com.welsafen.softwaresolutions.link.model.genericTool;

/**
 * Objects which hold a message content and its signature.
 */
public class SignedMessage {
    public static final int $stable = 8;
    private String content;
    private Signature signature;

    public SignedMessage(String content, Signature signature) {
        this.content = content;
        this.signature = signature;
    }

    public final String getContent() {
        return content;
    }

    public final Signature getSignature() {
        return signature;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setSignature(Signature signature){
        this.signature = signature;
    }
}
