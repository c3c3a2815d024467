/*
 * Adds a clear button to an edit text: a clear icon is placed as the right compound drawable, and
 * a tap on it empties the field and notifies the registered consumer's presenter. The view is its
 * own touch listener and keeps any listener set from outside in a field. That outside listener
 * receives only the touches the icon does not take. Visibility is toggled by swapping the right
 * drawable in or out, and a text watcher and a focus listener are attached at construction.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.ForwardingTextWatcher;
import com.welsafen.softwaresolutions.link.fragments.TextInputConsumer;

public class EditTextClearable extends AppCompatEditText
implements View.OnTouchListener {
    private Drawable clearIconDrawable;
    private TextWatcher mTextWatcher;
    private OnTouchListener mOnTouchListener;
    private CustomViewMarker mListener;


    public EditTextClearable(Context context) {
        super(context);
        init(context);
    }

    public EditTextClearable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextClearable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    float halfHeightForOneLine = 0;

    private void init(Context context) {
        Resources resources = context.getResources();
        Drawable original = androidx.core.content.res.ResourcesCompat.getDrawable(resources,
                R.drawable.ic_action_content_clear, null);

        clearIconDrawable = new ClearIconDrawable(this, original);

        // The icon is shrunk by the same dimension on both axes: a 24 by 24 icon with a 4 pixel
        // reduction gets bounds of 20 by 20.
        int width = (int) getResources().getDimension(R.dimen.dimen_to_reduce_cleareable_edit_text_X_button);
        int w = original.getIntrinsicWidth() - width;
        int h = original.getIntrinsicHeight() - width;

        original.setBounds(0, 0, w, h);
        clearIconDrawable.setBounds(0, 0, w, h);

        setClearIconVisibility(false);

        // Calls super because this class's own setOnTouchListener only stores the listener for
        // forwarding.
        super.setOnTouchListener(this);

        addTextChangedListener(mTextWatcher = new ForwardingTextWatcher(this, 1));

        setOnFocusChangeListener(new EditTextFocusClearListener(this));
    }


    public boolean isClearIconVisible() {
        return getCompoundDrawables()[2] != null;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right drawable, so the hit test runs only while the icon is shown.
        if (getCompoundDrawables()[2] != null) {
            boolean tappedX = event.getX() > getWidth() - getPaddingRight()
                    - clearIconDrawable.getIntrinsicWidth();
            // A touch counts only to the right of the icon's left edge and within the top padding,
            // icon height and bottom padding. Every event in that area is consumed, but the text
            // is cleared only on ACTION_UP.
            boolean tappedY = event.getY() <= getPaddingTop() + clearIconDrawable.getIntrinsicHeight()
                    + getPaddingBottom();

            if (tappedX && tappedY) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    // The registered listener must be a TextInputConsumer, since it is cast to
                    // that type here.
                    if (mListener != null) {((TextInputConsumer) mListener).presenter.onTextCleared();}
                }

                return true;
            }
        }

        if (mOnTouchListener != null) {
            return mOnTouchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    public void setClearIconVisibility(boolean visible) {
        boolean wasVisible = isClearIconVisible();

        // Drawables are replaced only when the visibility actually changes, and the left, top and
        // bottom drawables are kept.
        if (visible != wasVisible) {
            Drawable x = visible ? clearIconDrawable : null;
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
        }
    }

    public void setOnClearTextListener(CustomViewMarker customViewMarker) {
        mListener = customViewMarker;
    }

    @Override public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }
}
