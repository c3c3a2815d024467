/*
 * Filters one of two owners, chosen by mode: it narrows a CategoryAdapter's country list by a
 * case-insensitive name match, or it reruns a CursorAdapter's query. performFiltering builds the
 * results and publishResults hands them to the owner. In the Android Filter framework the first
 * runs on a worker thread and the second on the UI thread. The mode fixed by the constructor
 * decides every cast of owner, so owner's type must match it.
 */
package adapters;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cursoradapter.widget.CursorAdapter;

import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;

import java.util.ArrayList;
import java.util.List;

public final class ItemFilter extends Filter {
    // 0: filters the items of a CategoryAdapter by name; 1: queries the owning cursor adapter
    public final int mode;
    public Filterable owner;

    /**
     * Sets mode 1 and leaves owner null; owner must be set to a CursorAdapter before any
     * filtering, or the casts below fail.
     */
    public ItemFilter() {
        super();
        this.mode = 1;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        int i = this.mode;
        if (i != 1) {
            return super.convertResultToString(resultValue);
        }
        return ((CursorAdapter) this.owner).convertToString((Cursor) resultValue);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        int i = this.mode;
        if (i == 0) {
            // Mode 0 calls toString on the constraint, so it needs a non-null one. Both sides are
            // lowercased with the default locale, and an empty constraint matches every item.
            String constraintString = constraint.toString().toLowerCase();
            Filter.FilterResults results = new Filter.FilterResults();
            ArrayList originalCountries = ((CategoryAdapter) this.owner).allItems;
            int realItemCount = originalCountries.size();
            ArrayList filteredCountries = new ArrayList(realItemCount);
            for (int i2 = 0; i2 < realItemCount; i2++) {
                CountrySelection cs = (CountrySelection) originalCountries.get(i2);
                // This is a substring test, not a prefix test: "FR" becomes "fr" and keeps both
                // "France" and "South Africa".
                if (cs.country.getName().toLowerCase().contains(constraintString)) {
                    filteredCountries.add((CountrySelection) originalCountries.get(i2));
                }
            }
            results.values = filteredCountries;
            results.count = filteredCountries.size();
            return results;
        } else {
            CursorAdapter cursorAdapter = (CursorAdapter) this.owner;
            String query;
            // Unlike mode 0, a null constraint here becomes an empty query instead of failing.
            if (constraint == null) {
                query = "";
            } else {
                query = constraint.toString();
            }
            // The adapter runs the query (a search view's suggestions adapter only while the view
            // and its window are visible); without a cursor the result is an empty one.
            Cursor cursor = null;
            {
                // A RuntimeException from the query is caught and treated as no cursor, which
                // gives a result with count 0 and null values.
                try {
                    cursor = cursorAdapter.runQueryOnBackgroundThread(query);
                    if (cursor != null) {
                        cursor.getCount();
                    } else {
                        cursor = null;
                    }
                } catch (RuntimeException e) {
                    cursor = null;
                }
            }
            Filter.FilterResults results2 = new Filter.FilterResults();
            if (cursor != null) {
                results2.count = cursor.getCount();
                results2.values = cursor;
                return results2;
            }
            results2.count = 0;
            results2.values = null;
            return results2;
        }
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        int i = this.mode;
        if (i != 0) {
            CursorAdapter cursorAdapter = (CursorAdapter) this.owner;
            Cursor oldCursor = cursorAdapter.getCursor();
            Object values = results.values;
            // Null values, from a failed or empty query, keep the current cursor, and the same
            // cursor is never swapped for itself. changeCursor also closes the cursor it replaces.
            if (values != null && values != oldCursor) {
                CursorAdapter adapter = cursorAdapter;
                Cursor cursor = (Cursor) values;
                adapter.changeCursor(cursor);
                return;
            }
            return;
        }
        List<CountrySelection> filteredCountries = (List<CountrySelection>) results.values;
        CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
        // Only items is replaced. allItems stays whole, so the next pass filters the full list
        // again.
        categoryAdapter.items = filteredCountries;
        categoryAdapter.g();
    }

    public ItemFilter(CategoryAdapter adapter) {
        super();
        this.mode = 0;
        this.owner = adapter;
    }
}
