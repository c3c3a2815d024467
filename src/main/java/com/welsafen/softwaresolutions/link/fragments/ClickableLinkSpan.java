/*
 * Text span that sends a tap on a link to the owning InputFragment; the id given at construction
 * is checked on each click, but both the 0 branch and every other id call onLinkClicked.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Listener for TextView/Button links.
 */
public final class ClickableLinkSpan extends ClickableSpan {
    public final int id;
    public final InputFragment fragment;

    public ClickableLinkSpan(InputFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                fragment.onLinkClicked();
                return;
            default:
                fragment.onLinkClicked();
		}
	}
}
