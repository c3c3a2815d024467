package androidx.compose.ui.text.input;

import java.text.BreakIterator;
import java.text.CharacterIterator;

import io.reactivex.rxjava3.functions.Function;

/**
 * What g holds is what its users read from it: a press tool communication manager (the logger
 * entry read, whose start and end ids and tool are d, e and f), an account manager, or the
 * BreakIterator of a word iterator (a checks an offset against its text).
 * The logger entry read step itself (apply) throws UnsupportedOperationException: the header it
 * gets from the step before and the steps it is built from (android.support.v4.media.f_2 with
 * SyncBlockedPredicate, FragmentActionHandler kind 17 and CycleLogSyncer) can't be joined from
 * their callers.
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
    public Object apply(Object header) {
        throw new UnsupportedOperationException("x_2: logger entries " + d + " to " + e);
    }
}
