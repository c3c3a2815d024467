/*
 * Builds ranked SQL over the ProductSearch table, one select per match pattern. Rows already
 * matched by earlier patterns are excluded through the growing searchFilter.
 */
package app.link.repository;

import android.database.sqlite.SQLiteDatabase;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;

import java.util.Locale;

public final class ProductSearchRepository {

    public final LinkDatabaseHelper database;
    /**
     * Extra SQL appended to each select. Each built query adds a NOT LIKE for its own pattern, so
     * the value depends on the queries built before.
     */
    public String searchFilter;
    public final SQLiteDatabase writableDatabase;
    /** The same helper, under the name the product repository reads its DAOs through. */
    public final LinkDatabaseHelper openHelper;

    public ProductSearchRepository(final LinkDatabaseHelper database) {
        this.database = database;
        this.openHelper = database;
        // The writable database is opened once, at construction.
        writableDatabase = database.getWritableDatabase();
    }

    /**
     * A null or blank query returns an empty string and leaves searchFilter unchanged. The pattern
     * is searchType, then the query, then a trailing %: searchType "%" with query "drill" gives
     * %drill%, while a searchType without % anchors the match at the start of the name. The first
     * call emits select and later calls emit union select. Called in rank order, they form one
     * statement whose rank column tells which pattern matched.
     */
    public final String buildSearchQuery(int rank, String query, String searchType, boolean isFirstQuery) {
        String sql = "";

        if (query != null && !query.trim().isEmpty()) {
            query = String.format("%s%s%s", searchType, query, "%");
            // Escape quotes so the pattern stays a single SQL string literal
            query = query.replace("'", "''");
            if (isFirstQuery) {
                sql = String.format(
                    Locale.US,
                    "select " + rank + " as rank, * from ProductSearch where lower(productName) like '%s' %s",
                    query,
                    searchFilter
                );
            } else {
                sql = String.format(
                    Locale.US,
                    " union select " + rank + " as rank, * from ProductSearch where lower(productName) like '%s' %s",
                    query,
                    searchFilter
                );
            }
            // Later patterns exclude names this one matched. Union does not merge rows whose rank
            // differs, so without this a product would come back once per rank.
            searchFilter += String.format(" AND lower(productName) NOT LIKE '%s'", query);
        }

        return sql;
    }

}
