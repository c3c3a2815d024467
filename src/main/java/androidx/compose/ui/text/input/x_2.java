package androidx.compose.ui.text.input;

import android.support.v4.media.f_2;

import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.managers.CycleLogSyncer;
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager2;
import com.welsafen.softwaresolutions.link.managers.SyncBlockedPredicate;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * What g holds is what its users read from it: a press tool communication manager (the logger
 * entry read, whose start and end ids and tool are d, e and f), an account manager, or the
 * BreakIterator of a word iterator (a checks an offset against its text).
 * As the logger entry read's last step (apply) it gets entry d, read by the step before, and reads
 * the entries below it one by one, down to but not including e.
 */
public final class x_2 implements Function<Object, Object> {
    public Object g;
    public final int d;
    public final int e;
    public final Object f;

    public x_2(Object g, int d, int e, Object f) {
        this.g = g;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /** Throws unless offset lies within the text of the BreakIterator in g, its ends included. */
    public void a(int offset) {
        CharacterIterator text = ((BreakIterator) g).getText();
        if (offset < text.getBeginIndex() || offset > text.getEndIndex()) {
            throw new IllegalArgumentException("Invalid offset: " + offset + ". Valid range is ["
                    + text.getBeginIndex() + " , " + text.getEndIndex() + "]");
        }
    }

    @Override
    public Object apply(Object firstLog) {
        PressToolCommunicationManager2 manager = (PressToolCommunicationManager2) g;
        f_2 read = new f_2(manager, 0, this, false);
        AtomicInteger entryId = new AtomicInteger(d);
        // Each pass moves one entry down; nothing else sets the manager ready, so the read is ready while that entry lies above e.
        Observable pass = Observable.fromCallable(() -> {
            manager.setReady(entryId.decrementAndGet() > e);
            return manager.ready.get();
        });
        // Ready, FragmentActionHandler 17 lets CycleLogSyncer read the entry after a second; the last pass gives no log.
        return Observable.just(firstLog).concatWith(pass
                .concatMap(new FragmentActionHandler(read, 17))
                .concatMap(new CycleLogSyncer(read, entryId, d, e, (RegisteredBLEPressTool) f))
                .repeatUntil(new SyncBlockedPredicate(read))
                .ofType(BLEPressToolTriggerLog.class));
    }
}
