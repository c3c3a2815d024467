/*
 * Holds the shared database helper for product data; it defines no queries of its own.
 */
package app.link.repository;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;

public final class ProductRepository {

    public final LinkDatabaseHelper database;

    public ProductRepository(final LinkDatabaseHelper database) {
        this.database = database;
    }

}
