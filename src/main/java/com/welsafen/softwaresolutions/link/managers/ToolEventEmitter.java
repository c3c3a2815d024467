/*
 * Pushes one request onto the manager's requestSubject and then completes without emitting any
 * item. Mode 0 sends a Counter whose count is addend; any other mode sends a ViewModelState whose
 * state is addend.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class ToolEventEmitter implements reactive.Source {
    public final PressToolSyncManager activity;
    public final int addend;
    public final int mode;

    @Override
    public final void subscribe(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        switch (this.mode) {
            default :
                this.activity.getClass();
                ViewModelState stateEntry = new ViewModelState();
                stateEntry.state = this.addend;
                // The event goes to the shared subject, not to this emitter, so subscribers to
                // this source see only completion.
                this.activity.requestSubject.onNext(stateEntry);
                emitter.onComplete();
                break;
            case 0 :
                this.activity.getClass();
                Counter event = new Counter();
                event.count = this.addend;
                this.activity.requestSubject.onNext(event);
                emitter.onComplete();
                break;
        }

    }

    public ToolEventEmitter(PressToolSyncManager activity, int addend,
            int mode) {
        this.mode = mode;
        this.activity = activity;
        this.addend = addend;
    }
}
