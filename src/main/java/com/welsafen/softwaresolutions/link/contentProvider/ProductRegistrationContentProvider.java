/*
 * Gives read-only access to the productRegistration table through query, and answers two call
 * methods: the user's login state and a fixed version number. onCreate fills databaseHelper,
 * sessionManager and context from the application component, and query and call depend on them.
 * delete, insert and update change nothing, and getType reports no type.
 */
package com.welsafen.softwaresolutions.link.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

import app.di.AppComponent;

public class ProductRegistrationContentProvider extends ContentProvider {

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
        // Reads the static component directly; if it is still null here, the next line throws
        // NullPointerException.
        AppComponent app = ToolboxApplication.component;
        databaseHelper = app.databaseHelper();
        sessionManager = app.sessionManager();
        context = getContext();
        // Returning false reports a failed start when the component supplied no helper.
        return databaseHelper != null;
    }
    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        if (method.equals("isUserLoggedIn")) {
            boolean isUserLoggedIn = sessionManager.isLoggedIn();
            Bundle response = new Bundle();
            response.putBoolean("isUserLoggedIn", isUserLoggedIn);
            return response;
        }
        if (method.equals("getLinkVersionCode")) {
            // A fixed literal, not read from the package; the bundle key repeats the method name.
            int linkVersionCode = 124;
            Bundle response = new Bundle();
            response.putInt("getLinkVersionCode", linkVersionCode);
            return response;
        }
        // Any other method name goes to the base ContentProvider, which returns null.
        return super.call(method, arg, extras);
    }
    @Override
    public final Cursor query(Uri uri, String[ ] projection, String selection, String[ ] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("productRegistration");
        queryBuilder.setStrict(true);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notifications on the requested uri, so it is told when
        // something notifies that uri.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }
    public AccountManager sessionManager;
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[ ] selectionArgs) {
        return 0;
    }
}
