/*
 * Lists SortableSupportDocument rows, each showing the document's title, its size with units, an
 * icon shown when the document has a local URL, and a menu button. j() reads items by position and
 * attaches two listeners per row. k() looks up the views of item_support_document into a
 * MediaRowHolder. refresh() and refreshItems() both only call g().
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.n1_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener;
import com.welsafen.softwaresolutions.link.fragments.AppSettingsAction;
import com.welsafen.softwaresolutions.link.fragments.LoadingStateHandler;
import com.welsafen.softwaresolutions.link.model.SupportDocument;
import com.welsafen.softwaresolutions.link.viewmodels.SortableSupportDocument;

import java.util.ArrayList;

public final class SupportDocumentAdapter extends androidx.recyclerview.widget.i0_2 {
    public ArrayList items;
    public FragmentActivity activity;
    public boolean enabled;
    public LoadingStateHandler fragmentListener;
    public AppSettingsAction itemListener;

    /** Redraws the list after the documents' states changed (downloaded, removed, reloaded). */
    public final void refresh() {
        g();
    }

    public final void refreshItems() {
        g();
    }

    @Override
    public final int d() {
        // items must be non-null before d() is called, as nothing here checks it.
        return this.items.size();
    }

    @Override
    public final void j(n1_2 holder, int position) {
        MediaRowHolder docHolder = (MediaRowHolder) holder;
        ArrayList itemsList = this.items;
        SortableSupportDocument supportDocument = (SortableSupportDocument) itemsList.get(position);
        // A null entry leaves the recycled holder's views as they were last bound.
        if (supportDocument != null) {
            SupportDocument doc = supportDocument.document;
            docHolder.title.setText(doc.getTitle());
            Object[] objArr = {Double.valueOf(doc.getFileSize()), doc.getFileUnits()};
            // String.format uses the default locale, so a size of 1.5 with units "MB" shows as
            // "1.50 MB", or as "1,50 MB" where the comma is the decimal mark.
            docHolder.subtitle.setText(String.format("%.2f %s", objArr));
            boolean badgeVisible = supportDocument.document.getLocalUrl() != null;
            // The icon is VISIBLE (0) when a local URL exists and INVISIBLE (4) otherwise, so it
            // keeps its space in the layout.
            if (badgeVisible) {
                docHolder.thumbnail.setVisibility(0);
            } else {
                docHolder.thumbnail.setVisibility(4);
            }
            docHolder.badgeIcon.setImageResource(R.drawable.ic_more_vert);
            docHolder.badgeIcon.setOnClickListener(new MenuClickListener(this, docHolder, supportDocument, 2));
            // GONE (8) hides the divider only on the last row; with 5 items that is position 4.
            int dividerVisibility = position == itemsList.size() - 1 ? 8 : 0;
            docHolder.divider.setVisibility(dividerVisibility);
            // The menu listener and the row listener both get the document; the row listener also
            // gets the position as it was at bind time.
            DispatchingClickListener clickListener = new DispatchingClickListener(this, supportDocument, position);
            docHolder.footer.setOnClickListener(clickListener);
        }
    }

    @Override
    public final n1_2 k(ViewGroup parent, int viewType) {
        View view = f1_2.n(parent, R.layout.item_support_document, parent, false);
        MediaRowHolder holder = new MediaRowHolder(view);
        View view2 = view.findViewById(R.id.separator);
        holder.divider = view2;
        TextView textView = (TextView) view.findViewById(R.id.document_title);
        holder.title = textView;
        TextView textView2 = (TextView) view.findViewById(R.id.document_size);
        holder.subtitle = textView2;
        ImageView imageView = (ImageView) view.findViewById(R.id.document_downloaded_icon);
        holder.thumbnail = imageView;
        ImageView imageView2 = (ImageView) view.findViewById(R.id.action_popup_menu);
        holder.badgeIcon = imageView2;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.document_layout_root);
        holder.footer = linearLayout;
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.container_content);
        return holder;
    }
}
