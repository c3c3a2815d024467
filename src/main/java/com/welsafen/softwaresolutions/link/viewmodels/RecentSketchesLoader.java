/*
 * Loads recent sketches from an external content provider into a list of ConfigEntry objects, then
 * tells a RecentSketchesWidget to update. loadSketches reuses the sketches list, reads the
 * preferred unit through a provider call, queries the provider and maps each row. The cursor is
 * kept in a field until the next load or onDestroy closes it. The other lifecycle callbacks do
 * nothing.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.fragments.RecentSketchesWidget;
import com.welsafen.softwaresolutions.link.fragments.RecentSketchesWidgetFragment;
import com.welsafen.softwaresolutions.link.model.Product;

import java.util.ArrayList;

public final class RecentSketchesLoader implements lifecycle.ToolFilter {
    public Product product;
    public DelegatingCallback listener;
    public Cursor cursor;
    public ArrayList sketches;

    public final void loadSketches(FragmentActivity fragmentActivity) {
        ArrayList arrayList = this.sketches;
        // Clearing the list instead of replacing it means anyone holding the existing list
        // reference sees the refreshed contents.
        if (arrayList != null) {
            arrayList.clear();
        } else {
            this.sketches = new ArrayList();
        }
        // Each column in this projection is later looked up by name, so any name changed here must
        // change in the loop too.
        String[] strArr = {"id", "photo", "createdDate", "title", "measurementUnit", "thumbnailDetailedImperial", "thumbnailDetailedInches", "thumbnailDetailedMetric", "sketchbook_id"};
        Uri parse = Uri.parse("content://com.welsafen.softwaresolutions.ridgidsketch.contentProvider");
        if (fragmentActivity.getContentResolver() != null) {
            ContentResolver contentResolver = fragmentActivity.getContentResolver();
            // The stored int is used as an index into Unit.values() and defaults to 0, the first
            // constant, when the key is absent; an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            RecentSketchesWidgetFragment.Unit unit = RecentSketchesWidgetFragment.Unit.values()[contentResolver.call(parse, "getSharedPreferencesInt", "", null).getInt("unit_with_inches", 0)];
            // The previous query's cursor is closed before it is replaced, so only one cursor
            // stays open at a time.
            if (this.cursor != null) {
                this.cursor.close();
            }
            this.cursor = fragmentActivity.getContentResolver().query(parse, strArr, null, null, null);
            // A null cursor or an empty result leaves sketches empty, but the listener is still
            // notified below.
            if (this.cursor != null && this.cursor.moveToFirst()) {
                do {
                    String string = null;
                    int i = this.cursor.getInt(this.cursor.getColumnIndex("id"));
                    // The thumbnail column follows the unit: metric for meters, imperial for feet
                    // and inches for inches; a unit matching none of these leaves the label null.
                    if (unit.equals(RecentSketchesWidgetFragment.Unit.meters)) {
                        string = this.cursor.getString(this.cursor.getColumnIndex("thumbnailDetailedMetric"));
                    } else if (unit.equals(RecentSketchesWidgetFragment.Unit.feet)) {
                        string = this.cursor.getString(this.cursor.getColumnIndex("thumbnailDetailedImperial"));
                    } else if (unit.equals(RecentSketchesWidgetFragment.Unit.inches)) {
                        string = this.cursor.getString(this.cursor.getColumnIndex("thumbnailDetailedInches"));
                    }
                    String str2 = string;
                    this.cursor.getInt(this.cursor.getColumnIndex("sketchbook_id"));
                    // Provider columns map onto entry fields as follows: id to type, thumbnail to
                    // label, title to text, createdDate to timestamp and photo to key.
                    ConfigEntry configEntry = new ConfigEntry();
                    configEntry.type = i;
                    configEntry.label = str2;
                    configEntry.text = this.cursor.getString(this.cursor.getColumnIndex("title"));
                    configEntry.timestamp = this.cursor.getLong(this.cursor.getColumnIndex("createdDate"));
                    configEntry.key = this.cursor.getString(this.cursor.getColumnIndex("photo"));
                    this.sketches.add(configEntry);
                } while (this.cursor.moveToNext());
            }
        }
        // Notification happens even when the content resolver was null, so the widget is told to
        // update after every call.
        DelegatingCallback delegatingCallback = this.listener;
        if (delegatingCallback != null) {
            RecentSketchesWidget recentSketchesWidget = (RecentSketchesWidget) delegatingCallback.target;
            threading.MainThreadExecutor.post(new androidx.appcompat.app.q0_2(recentSketchesWidget, 22));
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {

    }

    /**
     * Nulling the cursor after closing it means a later loadSketches finds no stale cursor to
     * close again.
     */
    @Override
    public final void onDestroy() {
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
    }

    @Override
    public final void onStop() {
    }
}
