/*
 * A LinearLayout whose constructors hand their arguments straight to the platform layout, and
 * whose attach hook only delegates to the superclass. The one change in behaviour is its string
 * form, which shows the view's tag.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ContainerWidget extends LinearLayout {
    public ContainerWidget(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The tag is joined by string concatenation, so an untagged view prints as
     * ContainerWidget{null}.
     */
    @Override
    public String toString() {
        return "ContainerWidget{" +
                getTag() +
                '}';
    }

    public ContainerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContainerWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
