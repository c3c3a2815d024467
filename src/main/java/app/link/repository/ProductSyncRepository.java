/*
 * Holds the shared database helper for product sync; it defines no queries of its own.
 */
package app.link.repository;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;

public final class ProductSyncRepository {

    public final LinkDatabaseHelper database;

    public ProductSyncRepository(final LinkDatabaseHelper database) {
        this.database = database;
    }

}
