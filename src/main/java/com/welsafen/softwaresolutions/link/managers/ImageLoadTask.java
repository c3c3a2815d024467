/*
 * Holds four values whose meaning depends on which constructor built it. As a column-check
 * callback, addColumn runs an ALTER TABLE on the database owner. As a reactive source, subscribe
 * registers an ImageTarget on the ProductImageManager, builds that manager's Picasso instance on
 * first use, then loads the image as a PNG from the cache directory if that file exists, or else
 * from the URL held in columnName. Either way the bitmap gets rounded corners sized by a dimension
 * resource.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.RoundedCornerBitmap;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

// Serves two roles: adding a table column, or loading a product image into the local cache.
public final class ImageLoadTask implements reactive.Source, migration.ColumnCheckCallback {
	public final Object owner;
	public final String tableName;
	public final String columnName;
	public final Object columnDefinition;

	/**
	 * The SQL is plain concatenation with no space added after the column name, so
	 * columnDefinition must carry its own leading space; e.g. table tools, column x, definition "
	 * TEXT" gives ALTER TABLE tools ADD COLUMN x TEXT.
	 */
	@Override
	public void addColumn() {
		((SQLiteDatabase) owner).execSQL(
				"ALTER TABLE " + tableName + " ADD COLUMN " + columnName + (String) columnDefinition);
	}
	@Override
	public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter emitter) {
		ProductImageManager manager = (ProductImageManager) this.owner;
		manager.getClass();
		File directory = (File) this.columnDefinition;
		String imageName = this.tableName;
		ImageTarget receiver = new ImageTarget(manager, directory, imageName, emitter);
		// Picasso keeps only a weak reference to a Target, so this list keeps the receiver
		// reachable until its callback fires.
		manager.pendingLoads.add(receiver);
		Context context = manager.context;
		// The Picasso instance is built once, on the first subscription, from the application
		// context; later subscriptions reuse it.
		if (manager.picasso == null) {

			if (context == null) {
				throw new IllegalArgumentException("Context must not be null.");
			}
			Context contextReceive = context.getApplicationContext();
			manager.picasso = new Picasso.Builder(contextReceive).build();
		}
		float cornerRadius = context.getResources()
				.getDimension(R.dimen.tool_details_card_corner_radius);
		// The cache file is the key plus .png in the directory; e.g. key 42 looks for 42.png.
		File f = new File(directory, imageName.concat(".png"));
        if (new File(f.getAbsolutePath()).exists()) {
			RequestCreator picassoPief = manager.picasso.load(f);
			picassoPief.transform(new RoundedCornerBitmap(cornerRadius));
			picassoPief.into(receiver);
        } else {
			// With no cached file, the image comes from the network URL that the image constructor
			// stores in columnName.
			RequestCreator picassoPief = manager.picasso.load(this.columnName);
			picassoPief.transform(new RoundedCornerBitmap(cornerRadius));
			picassoPief.into(receiver);
		}
	}

    /**
     * Column-add form: the fourth argument is the SQL type text appended directly after the column
     * name.
     */
    public ImageLoadTask(SQLiteDatabase database, String tableName, String columnName, String orderClause) {
        this.owner = database;
        this.tableName = tableName;
        this.columnName = columnName;
        this.columnDefinition = orderClause;
    }

    /**
     * Image-load form: file is the cache directory, tableName the cache key and columnName the
     * URL, in the order ProductImageManager passes them.
     */
    public ImageLoadTask(ProductImageManager manager, File file, String tableName, String columnName) {
        this.owner = manager;
        this.columnDefinition = file;
        this.tableName = tableName;
        this.columnName = columnName;
    }
}
