package transitions;

import androidx.transition.Transition;

/** Hands one transition event to a listener. */
public interface TransitionNotifier {
    void notifyListener(TransitionCallback listener, Transition transition, boolean isReverse);
}
