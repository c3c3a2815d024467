/*
 * Shows a list of CountrySelection rows, each with a name and a radio button, and hands filtering
 * to an ItemFilter that swaps items for a subset of allItems. allItems keeps the full list and
 * items holds the rows shown. d() reports the size of items, j() binds one row, and k() builds a
 * holder with the shared tintList applied.
 */
package adapters;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.n1_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends androidx.recyclerview.widget.i0_2 implements Filterable {
    /**
     * Full, unfiltered list. ItemFilter only reads it, so each filter pass starts from every
     * entry.
     */
    public ArrayList allItems;
    public ItemFilter filter;
    /**
     * Rows currently shown, replaced by ItemFilter.publishResults. While it is null, d() returns
     * 0.
     */
    public List items;
    public androidx.activity.compose.b_2 host;
    public ColorStateList tintList;

    @Override
    public final int d() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final void j(n1_2 holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        CountrySelection country = (CountrySelection) this.items.get(position);
        // The label comes from the country's toString(), while the filter matches against
        // getName(), so the two texts can differ.
        String name = country.country.toString();
        categoryHolder.title.setText(name);
        boolean selected = ((CountrySelection) this.items.get(position)).selected;
        categoryHolder.radioButton.setChecked(selected);
        // The listener gets this adapter and the position as it was when this row was bound.
        categoryHolder.rootView.setOnClickListener(new ProductActionClickListener(this, position, 0));
    }

    @Override
    public final n1_2 k(ViewGroup parent, int viewType) {
        View view = f1_2.n(parent, R.layout.item_select_product_category, parent, false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
        categoryViewHolder.title = (TextView) view.findViewById(R.id.txt_name);
        categoryViewHolder.radioButton = (AppCompatRadioButton) view.findViewById(R.id.radio_selected_item);
        categoryViewHolder.rootView = view.findViewById(R.id.root_view);
        AppCompatRadioButton appCompatRadioButton = categoryViewHolder.radioButton;
        ColorStateList colorStateList = this.tintList;
        // The tint is set once per created holder, so every later bind of that holder keeps it.
        appCompatRadioButton.setSupportButtonTintList(colorStateList);
        return categoryViewHolder;
    }
}
