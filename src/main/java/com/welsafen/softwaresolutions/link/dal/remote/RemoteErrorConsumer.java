/*
 * Rx error callback that passes HTTP failures to the status reporter held by a
 * ProductRegistrationsRemote, picking the logging method by kind; it ignores any other Throwable.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import retrofit2.HttpException;

public final class RemoteErrorConsumer implements functions.Consumer2 {
    public final int kind;
    public final ProductRegistrationsRemote source;

    /**
     * Kinds 0 and 1 call logHttpErrorWithParams; 2 and any other value call logHttpError.
     */
    public RemoteErrorConsumer(ProductRegistrationsRemote source, int kind){
        this.kind=kind;
        this.source=source;
    }

    /** The product list sync's errors (kind 11), logged through the products client's reporter: only its reporter is read. */
    public RemoteErrorConsumer(ProductsRemoteDeps deps, int kind){
        this(new ProductRegistrationsRemote(null, deps.errorHandler), kind);
    }

    @Override
    public final void accept(java.lang.Object obj) {
        // The source is only read into a local here, so a null source fails only once an
        // HttpException reaches the reporter call.
        ProductRegistrationsRemote source = this.source;
        switch(this.kind){
            case 0:
                Throwable th1 = (Throwable) obj;
                // Non-HTTP errors such as timeouts skip the reporter entirely.
                if (th1 instanceof HttpException) {
                    source.errorHandler.logHttpErrorWithParams((HttpException)th1);
                }
                break;
            case 1:
                Throwable th2 = (Throwable)obj;
                if (th2 instanceof HttpException) {
                    source.errorHandler.logHttpErrorWithParams((HttpException) th2);
                }
                break;
            case 2:
                Throwable th3  = (Throwable)obj;
                if(th3 instanceof HttpException){
                    source.errorHandler.logHttpError((HttpException)th3);
                }
                break;
            default:
                // Covers any value other than 0, 1 or 2, including the 11 used for the product
                // list sync.
                Throwable th = (Throwable) obj;
                if (th instanceof HttpException) {
                    source.errorHandler.logHttpError((HttpException) th);
                }
                break;
        }
    }
}
