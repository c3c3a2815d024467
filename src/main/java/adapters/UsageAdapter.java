/*
 * Binds DailyUsage entries to rows that show a date range and a cycle count. j() picks the date
 * text according to which dates are present and sets the cycle count. Only when maxItems is
 * Integer.MAX_VALUE does it also pick a rounded or square background by the row's place in the
 * list. Clicks go to a listener built with this adapter and the entry. reset() and refresh() both
 * only call g().
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.n1_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.DailyUsage;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import compat.ContextColorHelper;

import java.util.ArrayList;
import java.util.Locale;

// Adapter for daily usage entries, showing at most maxItems of them

public final class UsageAdapter extends androidx.recyclerview.widget.i0_2 {
    public final FragmentActivity activity;
    public final UsageClickListener listener;
    public final Locale locale;
    public final int maxItems;
    public final ArrayList usages;

    public UsageAdapter(FragmentActivity activity, ArrayList usages, int maxItems, UsageClickListener listener, Locale locale) {
        this.activity = activity;
        this.usages = usages;
        this.maxItems = maxItems;
        this.listener = listener;
        this.locale = locale;
    }

    /** The rows are drawn again from the list (after a sync changed it). */
    public final void reset() {
        g();
    }

    public final void refresh() {
        g();
    }

    @Override // androidx.recyclerview.widget.i0_2
    public final int d() {
        // With maxItems 3 and 10 usages this returns 3, so only the entries at positions 0 to 2
        // are bound.
        return Math.min(this.maxItems, this.usages.size());
    }

    @Override // androidx.recyclerview.widget.i0_2
    public final void j(n1_2 holder, int position) {
        boolean z = false;
        UsageViewHolder usageHolder = (UsageViewHolder) holder;
        if (!this.usages.isEmpty()) {
            DailyUsage dailyUsage = (DailyUsage) this.usages.get(position);
            // When both dates exist and start is strictly before end, the text is two lines, start
            // then end. A missing start with a present end gives the localized "until" string
            // filled with the end date. Every other case shows only the start date, including
            // equal dates or a start after the end.
            if (dailyUsage.getStartDate() == null || dailyUsage.getEndDate() == null || !dailyUsage.getStartDate().isBefore(dailyUsage.getEndDate())) {
                if (dailyUsage.getStartDate() == null && dailyUsage.getEndDate() != null) {
                    TextView textView = usageHolder.dateText;
                    FragmentActivity fragmentActivity = this.activity;
                    textView.setText(String.format(LinkUtils.getLocalizedResources(fragmentActivity).getString(R.string.until), LinkUtils.formatRelativeDate(fragmentActivity, dailyUsage.getEndDate(), this.locale)));
                } else {
                    usageHolder.dateText.setText(LinkUtils.formatRelativeDate(this.activity, dailyUsage.getStartDate(), this.locale));
                }
            } else {
                usageHolder.dateText.setText(LinkUtils.formatRelativeDate(this.activity, dailyUsage.getStartDate(), this.locale).concat("\n").concat(LinkUtils.formatRelativeDate(this.activity, dailyUsage.getEndDate(), this.locale)));
            }
            usageHolder.cyclesText.setText(String.valueOf(dailyUsage.getTotalCycles()));
            // At Integer.MAX_VALUE, d() equals the list size, and the holder's c() value picks the
            // background. A single row is rounded all round; otherwise the first is rounded on
            // top, the last on the bottom and the rest square. With 3 rows that gives top, square,
            // bottom. Below that value the background is never set here.
            if (this.maxItems == Integer.MAX_VALUE) {
                if (d() == 1) {
                    usageHolder.rootLayout.setBackground(ContextColorHelper.getDrawable(this.activity, R.drawable.bg_white_rounded));
                } else if (usageHolder.c() == 0) {
                    usageHolder.rootLayout.setBackground(ContextColorHelper.getDrawable(this.activity, R.drawable.bg_white_rounded_top));
                } else if (usageHolder.c() == d() - 1) {
                    usageHolder.rootLayout.setBackground(ContextColorHelper.getDrawable(this.activity, R.drawable.bg_white_rounded_bottom));
                } else {
                    usageHolder.rootLayout.setBackground(ContextColorHelper.getDrawable(this.activity, R.drawable.bg_white_square));
                }
            }
            // The separator is GONE (8) on the last shown row, which is the cap's last row when
            // maxItems is smaller than the list.
            if (position == d() - 1) {
                z = true;
            }
            View view = usageHolder.separator;
            int i = 0;
            if (z) {
                i = 8;
            }
            view.setVisibility(i);
            usageHolder.rootLayout.setOnClickListener(new com.google.android.material.textfield.a_2(this, dailyUsage));
        }
    }

    @Override // androidx.recyclerview.widget.i0_2
    public final n1_2 k(ViewGroup parent, int viewType) {
        View view = f1_2.n(parent, R.layout.item_usage_info, parent, false);
        UsageViewHolder usageViewHolder = new UsageViewHolder(view);
        usageViewHolder.dateText = (TextView) view.findViewById(R.id.cycleDate);
        usageViewHolder.cyclesText = (TextView) view.findViewById(R.id.cyclesNumber);
        usageViewHolder.rootLayout = view.findViewById(R.id.root_layout);
        usageViewHolder.separator = view.findViewById(R.id.separator);
        return usageViewHolder;
    }
}
