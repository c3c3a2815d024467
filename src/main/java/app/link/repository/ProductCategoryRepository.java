/*
 * Reads from the stored product categories the timestamp from which the next category sync starts.
 */
package app.link.repository;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.model.ProductCategory;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ProductCategoryRepository {

    public final LinkDatabaseHelper database;

    public ProductCategoryRepository(final LinkDatabaseHelper database) {
        this.database = database;
    }

    /**
     * Takes the category row that sorts first by serverTimestamp descending and returns its
     * service timestamp in UTC. With no categories, or a null timestamp on that row, it returns
     * the Unix epoch (1970-01-01T00:00Z), so callers always get a non-null start point.
     */
    public final DateTime getLatestServiceTimestamp() throws SQLException {
        final ProductCategory productCategory = database
            .getDao(ProductCategory.class).queryBuilder()
            .orderBy("serverTimestamp", false)
            .queryForFirst();

        if (productCategory != null && productCategory.getServiceTimestamp() != null) {
            return productCategory.getServiceTimestamp().toDateTime(DateTimeZone.UTC);
        } else {
            return new DateTime(0).toDateTime(DateTimeZone.UTC);
        }
    }

    /** The newest category's server timestamp, from which the category sync asks for changes. */
    public final DateTime getLastSyncDate() throws SQLException {
        return getLatestServiceTimestamp();
    }

}
