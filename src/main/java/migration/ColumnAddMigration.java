package migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Adds one column to the table that the kind names. The column definition is appended straight
 * after the column name, so it begins with its own separator (" INTEGER DEFAULT 0;").
 */
public final class ColumnAddMigration implements ColumnCheckCallback {
    public final SQLiteDatabase database;
    public final String columnName;
    public final String columnDefinition;
    public final int kind;

    public ColumnAddMigration(SQLiteDatabase database, String columnName, String columnDefinition, int kind) {
        this.database = database;
        this.columnName = columnName;
        this.columnDefinition = columnDefinition;
        this.kind = kind;
    }

    @Override
    public void addColumn() {
        String tableName;
        switch (kind) {
            case 2:
                tableName = "DailyUsage";
                break;
            case 3:
                tableName = "RegisteredBLEGenericTool";
                break;
            case 4:
                tableName = "pressingTool";
                break;
            case 5:
                tableName = "ToolLastSeenStatus";
                break;
            case 7:
                tableName = "electricTool";
                break;
            case 8:
                tableName = "RegisteredBLESeeScanTool";
                break;
            default:
                // 0, 1 and 6: the connected tool model table.
                tableName = "connectedtoolmodel";
                break;
        }
        database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + columnDefinition);
    }
}
