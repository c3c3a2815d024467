/*
 * Clickable span for ThermalImagesWidgetFragment text. Mode 0 sends a feedback email through
 * LinkUtils, any other mode opens the store listing for the package in the URI, and both modes are
 * drawn without an underline.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class StoreLinkSpan extends ClickableSpan {
    public final int mode;
    public final ThermalImagesWidgetFragment owner;

    public StoreLinkSpan(ThermalImagesWidgetFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View widget) {
        switch (mode) {
            case 0: {
                Context context = this.owner.getActivity();
                LinkUtils.sendFeedbackEmail(this.owner.getActivity());
                return;
            }
            default: {

                Context context1 = this.owner.getActivity();
                Uri marketUri = Uri.parse("market://details?id=com.welsafen.softwaresolutions.thermal");
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                marketIntent.addFlags(1476395008);
                try  {
                    // startActivity throws ActivityNotFoundException when no app resolves the
                    // market: scheme, which triggers the web fallback.
                    context1.startActivity(marketIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    // No store app installed; open the store page in a browser
                    context1.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.welsafen.softwaresolutions.thermal")));
                }
                return;
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Both modes only remove the underline and leave the rest of the paint unchanged.
        switch (mode) {
            case 0:
                textPaint.setUnderlineText(false);
                return;
            default:
                textPaint.setUnderlineText(false);
                return;
        }
    }
}
