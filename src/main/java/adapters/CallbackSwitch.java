/*
 * Combines a popup dismiss listener, a task failure listener, a transform and a transition
 * notifier in one object. The int kind picks which transition event notifyListener forwards: 4
 * start, 5 end, 6 cancel, 7 pause, and any other value resume. The dismiss and failure callbacks
 * do nothing.
 */
package adapters;

import android.database.Cursor;

import android.widget.PopupWindow;
import androidx.transition.Transition;

import com.google.android.gms.tasks.OnFailureListener;

import transforms.Transform;

import transitions.TransitionCallback;
import transitions.TransitionNotifier;

public final class CallbackSwitch implements PopupWindow.OnDismissListener, OnFailureListener, Transform, TransitionNotifier {
    public final int kind;



    public CallbackSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public void notifyListener(TransitionCallback listener, Transition transition, boolean isReverse) {
         switch (this.kind) {
             case 4: {
                 listener.onStart(transition);
                 break;
             }
             case 5: {
                 listener.onEnd(transition);
                 break;
             }
             case 6: {
                 listener.onCancel(transition);
                 break;
             }
             case 7: {
                 listener.onPause();
                 break;
             }
             default: {
                 listener.onResume();
                 break;}
         }
    }


    @Override
    public Object apply(Object t) {
         // Expects a Cursor and returns a Boolean that is true when it has at least one row, so a
         // count of 0 gives false and any other input type throws ClassCastException.
         return ((Cursor) t).getCount() > 0;
    }



    @Override
    public void onFailure(Exception exception) { }


    @Override
    public void onDismiss() { }

}
