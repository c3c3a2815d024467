package migration;

/**
 * What a schema step does when LinkDatabaseHelper.runIfColumnMissing finds that a table lacks a
 * column.
 */
public interface ColumnCheckCallback {
    void addColumn();
}
