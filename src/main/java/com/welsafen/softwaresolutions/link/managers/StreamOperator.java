package com.welsafen.softwaresolutions.link.managers;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * One stream step whose behaviour is chosen by type. The document and video steps (8: a documents
 * list's documents, 9: PDF documents only, 11: a videos list's videos) are ResponseMapper's
 * kinds of the same number; type 12 logs each command queued for a press tool.
 */
public final class StreamOperator implements Function, Predicate, Consumer {
    public final int type;

    public StreamOperator(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object o) throws Throwable {
        return new ResponseMapper(type).apply(o);
    }

    @Override
    public boolean test(Object o) throws Throwable {
        return new ResponseMapper(type).test(o);
    }

    @Override
    public void accept(Object o) {
        Log.d("PressToolCommunication", "queued " + o);
    }
}
