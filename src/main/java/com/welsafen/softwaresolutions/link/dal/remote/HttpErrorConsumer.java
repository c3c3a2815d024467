/*
 * Rx error callback that logs HTTP failures through the reporter held by an ErrorHandlingRemote;
 * it drops any other Throwable without logging it.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import retrofit2.HttpException;

public final class HttpErrorConsumer implements functions.Consumer2 {
    public final int kind;
    public final ErrorHandlingRemote errorSource;

    public HttpErrorConsumer(ErrorHandlingRemote errorSource, int kind){
        this.kind=kind;
        this.errorSource=errorSource;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        switch(this.kind){
            case 0:
                ErrorHandlingRemote source1 = this.errorSource;
                // Throws NullPointerException here if the consumer was built with a null source,
                // before the error is inspected.
                source1.getClass();
                // Only a retrofit HttpException reaches the reporter; timeouts and I/O errors are
                // not logged here.
                if (obj instanceof HttpException) {
                    source1.errorHandler.logHttpError((HttpException) obj);
                }
                break;
            default:
                ErrorHandlingRemote source2 = this.errorSource;
                source2.getClass();
                if (obj instanceof HttpException) {
                    source2.errorHandler.logHttpError((HttpException) obj);
                }
                break;
        }
    }
}
