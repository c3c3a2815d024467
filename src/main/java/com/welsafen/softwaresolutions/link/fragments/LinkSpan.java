/*
 * Clickable text span whose action selects the click behaviour: 0 opens a feedback email from the
 * owning widget's activity, and any other value opens an app's store listing. updateDrawState
 * removes the underline in both cases. It does not call the superclass, so the span keeps the
 * surrounding text colour instead of the link colour.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class LinkSpan extends ClickableSpan {
    public final int action;
    public final RecentSketchesWidget owner;

    public LinkSpan(RecentSketchesWidget widget, int action) {
        this.action = action;
        this.owner = widget;
    }

    /**
     * The owner must be attached to an activity when clicked, since its activity is the context
     * for both actions.
     */
    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                LinkUtils.sendFeedbackEmail(owner.getActivity());
                return;
            default:
                Context ctx    = owner.getActivity();
                Uri marketUri  = Uri.parse("market://details?id=com.welsafen.softwaresolutions.ridgidsketch");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                // NEW_TASK allows the launch from any context, NO_HISTORY keeps the store screen
                // out of the back stack once left, and MULTIPLE_TASK allows a separate task.
                marketIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // The market: scheme needs an installed store app. If none handles it, the same
                // listing is opened over http by whatever handles web links.
                try {
                    ctx.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.welsafen.softwaresolutions.ridgidsketch"));
                    ctx.startActivity(webIntent);
                }
        }
    }


    @Override
    public void updateDrawState(TextPaint textPaint) {
        switch (action) {
            case 0:
                textPaint.setUnderlineText(false);
                return;
            default:
                textPaint.setUnderlineText(false);
                return;
        }
    }
}
