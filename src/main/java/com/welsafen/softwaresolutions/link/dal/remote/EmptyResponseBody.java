/*
 * Response body that reports zero length and no media type, and returns null from source() rather
 * than any byte stream.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

public final class EmptyResponseBody extends okhttp3.ResponseBody {
    @Override
    public final long contentLength() {
        return 0;
    }

    @Override
    public final okhttp3.MediaType contentType() {
        return null;
    }

    @Override
    public final okio.BufferedSource source() {
        return null;
    }
}
