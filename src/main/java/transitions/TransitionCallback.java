package transitions;

import androidx.transition.Transition;

/** Told of a transition's start, end, cancel, pause and resume. */
public interface TransitionCallback {
    void onStart(Transition transition);

    void onEnd(Transition transition);

    void onCancel(Transition transition);

    void onPause();

    void onResume();
}
