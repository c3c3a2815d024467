/*
 * Gives read-only access to the Product table through query. onCreate takes the database helper
 * from the application component and the provider's context, and query depends on both. delete,
 * insert and update change nothing, and getType reports no type.
 */
package com.welsafen.softwaresolutions.link.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper;

import app.di.AppComponent;

public class ProductsContentProvider extends ContentProvider {

    public WELSAFENDatabaseHelper databaseHelper;
    public Context context;

    @Override
    public final int delete(Uri uri, String selection, String[ ] selectionArgs) {
        return 0;
    }
    @Override
    public final String getType(Uri uri) {
        return null;
    }
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }
    @Override
    public final boolean onCreate() {
        AppComponent app = ToolboxApplication.component;
        databaseHelper = app.databaseHelper();
        context = getContext();
        // False signals a failed start when no helper was supplied; a null component would already
        // have thrown above.
        return databaseHelper != null;
    }

    @Override
    public final Cursor query(Uri uri, String[ ] projection, String selection, String[ ] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Product");
        queryBuilder.setStrict(true);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the requested uri so it is told when that uri is notified of a
        // change.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[ ] selectionArgs) {
        // Accepts any input and reports zero rows changed.
        return 0;
    }
}
