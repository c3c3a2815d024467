/*
 * Turns an upstream error into a value for a BleConnection. The Throwable is published on the
 * connection's characteristic subject, so subscribers to that subject see the failure as an
 * HttpResult rather than as a terminal error. The mapper then returns an Observable that emits
 * nothing in place of the failed source.
 */
package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.core.Observable;
import i6.o_2;

public final class ErrorToSubjectMapper implements o_2 {
    public final int kind;
    public final BleConnection owner;
    public final ManagerMarker errorHandler;

    public ErrorToSubjectMapper(BleConnection owner, ManagerMarker errorHandler, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.errorHandler = errorHandler;
    }

    /**
     * Every kind behaves the same way. The error is wrapped in an error HttpResult, pushed to the
     * owner's characteristicSubject, and Observable.empty() is returned in its place.
     */
    @Override
    public Object apply(Object arg) {
        int kind = this.kind;
        // The cast requires the argument to be a Throwable; any other value throws
        // ClassCastException before anything is published.
        Throwable throwable = (Throwable) arg;

        switch (kind) {
            case 0:
                {
                    HttpResult error = new HttpResult(throwable);
                    this.owner.getCharacteristicSubject().onNext(error);
                    // The error is published before the empty Observable is returned, so
                    // subscribers to the subject see it even though the returned stream emits no
                    // items.
                    return Observable.empty();
                }
            case 1:
                {
                    HttpResult error = new HttpResult(throwable);
                    this.owner.getCharacteristicSubject().onNext(error);
                    return Observable.empty();
                }
            default:
                {
                    HttpResult error = new HttpResult(throwable);
                    this.owner.getCharacteristicSubject().onNext(error);
                    return Observable.empty();
                }
        }
    }
}
