/*
 * Clickable span for the error text of RecentRecordedUtilitiesFragment. Action 0 opens a feedback
 * email through LinkUtils, and any other value opens the app's store listing. Both kinds are drawn
 * without an underline.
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

public final class MarketLinkSpan extends ClickableSpan {

    public final int action;
    public final RecentRecordedUtilitiesFragment fragment;

    public MarketLinkSpan(RecentRecordedUtilitiesFragment f, int i) {
        action = i;
        fragment = f;
    }

    @Override
    public final void onClick(View widget) {
        switch (action) {
            case 0:
                LinkUtils.sendFeedbackEmail(fragment.getActivity());
                break;
            default:
                Context context = fragment.getActivity();
                Uri uri = Uri.parse("market://details?id=com.example.mapsapp");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it,
                // and NEW_TASK with MULTIPLE_TASK starts it in a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the browser
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.mapsapp")));
                }
                break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The ClickableSpan version is not called, so no default link color or underline is
        // applied; the color comes from the ForegroundColorSpan that
        // RecentRecordedUtilitiesFragment sets over the same range.
        switch (action) {
            case 0:
                ds.setUnderlineText(false);
                break;
            default:
                ds.setUnderlineText(false);
                break;
        }
    }

}
