/*
 * Drives four kinds of list row from one class, chosen by the final mode field. Modes 0 and 1 show
 * ValueRecord and ConfigEntry rows, and mode 2 shows RecordEntry rows in a different layout; each
 * has a Picasso thumbnail, a short date and a title cut at its first dot. Any other mode shows
 * CategorySelection2 rows with the selection mark and corner shape set from their place in the
 * list. k builds the holder class for the mode and j casts the holder back to that same class, so
 * items, imageLoader and activity must be set with types that match the mode before the list
 * binds.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.n1_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener;
import com.welsafen.softwaresolutions.link.viewmodels.CategorySelection2;
import com.welsafen.softwaresolutions.link.viewmodels.ConfigEntry;
import com.welsafen.softwaresolutions.link.viewmodels.RecordEntry;
import com.welsafen.softwaresolutions.link.viewmodels.ValueRecord;
import com.squareup.picasso.Picasso;

import compat.ContextColorHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class RecentItemAdapter extends androidx.recyclerview.widget.i0_2 {
    /**
     * Fixed at construction; selects the layout, holder class and item type in both k and j, and
     * any value other than 0, 1 or 2 falls into the category branch.
     */
    public final int mode;
    /**
     * Element type follows mode: ValueRecord for 0, ConfigEntry for 1, RecordEntry for 2,
     * CategorySelection2 otherwise; a mismatch fails with ClassCastException in j.
     */
    public ArrayList items;
    /**
     * In modes 0 to 2 this is cast to Picasso. Other modes cast activity to FragmentActivity.
     */
    public Object imageLoader;
    /**
     * Read only by the category branch, which casts it to FragmentActivity to fetch the row
     * background drawables.
     */
    public Object activity;

    public RecentItemAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Every branch returns items.size(), so this throws NullPointerException if items was never
     * assigned.
     */
    @Override
    public final int d() {
        switch (this.mode) {
            case 0: {
                return items.size();
            }
            case 1: {
                return items.size();
            }
            case 2: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }


    }


    /**
     * Modes 0 and 1 share the item_recent_sketches layout but build different holder classes, and
     * j relies on this pairing when it casts.
     */
    @Override
    public final n1_2 k(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                View view = f1_2.n(parent, R.layout.item_recent_sketches, parent, false);
                IconTextViewHolder viewHolder = new IconTextViewHolder(view);
                viewHolder.icon = view.findViewById(R.id.library_item);
                viewHolder.title = view.findViewById(R.id.library_item_title);
                viewHolder.subtitle = view.findViewById(R.id.library_item_date_created);
                return viewHolder;
            }
            case 1: {
                View view = f1_2.n(parent, R.layout.item_recent_sketches, parent, false);
                SketchHolder viewHolder = new SketchHolder(view);
                viewHolder.thumbnail = view.findViewById(R.id.library_item);
                viewHolder.titleText = view.findViewById(R.id.library_item_title);
                viewHolder.dateText = view.findViewById(R.id.library_item_date_created);
                return viewHolder;
            }
            case 2: {
                View view = f1_2.n(parent, R.layout.item_recent_thermal_images, parent, false);
                ThermalHolder  viewHolder = new ThermalHolder(view);
                viewHolder.thumbnail = view.findViewById(R.id.img_thumbnail);
                viewHolder.titleText = view.findViewById(R.id.library_item_title);
                viewHolder.dateText = view.findViewById(R.id.library_item_date_created);
                return viewHolder;
            }
            default: {
                // The parent-category container goes into secondButton and the subcategory
                // container into firstButton; j shows one of the two and hides the other.
                View view = f1_2.n(parent, R.layout.item_choose_service_center_product_category, parent, false);
                ButtonRowHolder viewHolder = new ButtonRowHolder(view);
                viewHolder.label = view.findViewById(R.id.txt_parent_category);
                viewHolder.value = view.findViewById(R.id.txt_subcategory);
                viewHolder.secondButton = view.findViewById(R.id.container_parent_category);
                viewHolder.firstButton = view.findViewById(R.id.container_subcategory);
                viewHolder.thirdButton = view.findViewById(R.id.img_category_selected);
                viewHolder.fourthButton = view.findViewById(R.id.root_view);
                return viewHolder;
            }
        }
    }

    @Override
    public final void j(n1_2 holder, int position) {
        switch (this.mode) {
            case 0: {
                IconTextViewHolder viewHolder = ((IconTextViewHolder) holder);
                // Each bind makes a new listener holding this adapter, the bound position and the
                // code 2; mode 1 passes 3 and category rows pass 6 to the same listener class.
                viewHolder.icon.setOnClickListener(new ProductActionClickListener(this,position,2));
                String imgUrl = ((ValueRecord) items.get(position)).thumbnailUrl;
                ((Picasso) imageLoader).load(imgUrl).into(viewHolder.icon);
                // A new US-locale formatter on each bind renders the day and short month name, in
                // the device's default time zone, from the item's timestamp.
                String dateFormat = new SimpleDateFormat("dd MMM", Locale.US).format(new Date(((ValueRecord) items.get(position)).timestamp));
                viewHolder.subtitle.setText(dateFormat);
                String imgTitle = ((ValueRecord) items.get(position)).fileName;

                // Keeps only the text before the first dot, so "site.v2.jpg" becomes "site", a
                // name with no dot is shown whole, and a name starting with a dot shows as empty;
                // a null fileName throws NullPointerException.
                if (imgTitle.contains(".")) {
                    imgTitle = imgTitle.substring(0, imgTitle.indexOf("."));
                }
                viewHolder.title.setText(imgTitle);
                break;
            }
            case 1: {
                SketchHolder viewHolder = ((SketchHolder) holder);
                viewHolder.thumbnail.setOnClickListener(new ProductActionClickListener(this,position,3));
                // In this mode label is the image address given to Picasso, while text supplies
                // the title.
                String thumbnail = ((ConfigEntry) items.get(position)).label;
                ((Picasso) imageLoader).load(thumbnail).into(viewHolder.thumbnail);
                String dateFormat = new SimpleDateFormat("dd MMM", Locale.US).format(new Date(((ConfigEntry) items.get(position)).timestamp));
                viewHolder.dateText.setText(dateFormat);
                String titleText = ((ConfigEntry) items.get(position)).text;
                if (titleText.contains(".")) {
                    titleText = titleText.substring(0, titleText.indexOf("."));
                }
                viewHolder.titleText.setText(titleText);

                break;
            }
            case 2: {
                ThermalHolder viewHolder = ((ThermalHolder) holder);
                RecordEntry recordEntry = (RecordEntry) items.get(position);
                // Unlike modes 0 and 1, this listener receives the RecordEntry itself with code 9
                // instead of a position.
                viewHolder.thumbnail.setOnClickListener(new DispatchingClickListener(this,recordEntry,9));
                String thumbnail = recordEntry.thumbnailUrl;
                ((Picasso) imageLoader).load(thumbnail).into(viewHolder.thumbnail);
                // The date comes from updatedAt rather than a creation time.
                String dateFormat = new SimpleDateFormat("dd MMM", Locale.US).format(new Date(recordEntry.updatedAt));
                viewHolder.dateText.setText(dateFormat);
                String titleText = recordEntry.fileName;
                if (titleText.contains(".")) {
                    titleText = titleText.substring(0, titleText.indexOf("."));
                }
                viewHolder.titleText.setText(titleText);
                break;
            }
            default: {
                ButtonRowHolder viewHolder = ((ButtonRowHolder) holder);
                // The entry is looked up by the holder's c() value, while the category name below
                // is read from items at position, so both indices are used in this branch.
                int adapterPosition = viewHolder.c();
                CategorySelection2 categorySelection = (CategorySelection2) items.get(adapterPosition);
                // A null entry skips all binding, so the row keeps whatever visibility, text and
                // listener an earlier binding gave it.
                if (categorySelection != null) {
                    // The selection mark is shown only for entries with isSelected set, and
                    // removed from layout otherwise.
                    viewHolder.thirdButton.setVisibility(categorySelection.isSelected ? View.VISIBLE : View.GONE);
                    // A null parent id marks a top-level category, whose name goes in label inside
                    // the parent container; any other entry puts its name in value inside the
                    // subcategory container.
                    if (categorySelection.category.getParentId() == null) {
                        viewHolder.firstButton.setVisibility(View.GONE);
                        viewHolder.secondButton.setVisibility(View.VISIBLE);
                        String categoryName = ((CategorySelection2) items.get(position)).category.getCategoryName();
                        viewHolder.label.setText(categoryName);
                    } else {
                        viewHolder.firstButton.setVisibility(View.VISIBLE);
                        viewHolder.secondButton.setVisibility(View.GONE);
                        String categoryName = ((CategorySelection2) items.get(position)).category.getCategoryName();
                        viewHolder.value.setText(categoryName);
                    }
                    // Background follows the row's place: a lone row is rounded all round, the
                    // first rounded at the top, the last at the bottom, the rest square; with
                    // three rows, 0 gets top, 1 square, 2 bottom.
                    if (items.size() == 1) {
                        viewHolder.fourthButton.setBackground(ContextColorHelper.getDrawable((FragmentActivity) activity, R.drawable.bg_white_rounded));
                    } else {
                        if (viewHolder.c() == 0) {
                            viewHolder.fourthButton.setBackground(ContextColorHelper.getDrawable((FragmentActivity) activity, R.drawable.bg_white_rounded_top));
                        } else if (viewHolder.c() == items.size() - 1) {
                            viewHolder.fourthButton.setBackground(ContextColorHelper.getDrawable((FragmentActivity) activity, R.drawable.bg_white_rounded_bottom));
                        } else {
                            viewHolder.fourthButton.setBackground(ContextColorHelper.getDrawable((FragmentActivity) activity, R.drawable.bg_white_square));
                        }
                    }
                    // Code 6 with the bound position is attached to the whole row, replacing any
                    // listener from an earlier bind.
                    ProductActionClickListener clickListener = new ProductActionClickListener (this, position, 6);
                    viewHolder.fourthButton.setOnClickListener(clickListener);
                }


                break;
            }
        }
    }

}
