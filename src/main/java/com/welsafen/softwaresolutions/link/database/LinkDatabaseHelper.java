/*
 * Owns the SQLite database named toolbox at schema version 24 and keeps its tables in step with
 * the app's ORMLite model classes. A fresh install goes through onCreate, which creates the model
 * tables plus the ProductSearch full-text table. An existing file with a lower stored version goes
 * through onUpgrade, which applies one guarded block per version step. Each column addition first
 * checks the table's stored CREATE statement, either inline or through runIfColumnMissing, so
 * rerunning a migration skips columns already present. dropAllTables empties the schema and
 * rebuilds it through onCreate, and it clears the upgradeEnabled flag that onUpgrade reads.
 */
package com.welsafen.softwaresolutions.link.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.report.ToolStatusReporter;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welsafen.softwaresolutions.link.managers.ImageLoadTask;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.DailyUsage;
import com.welsafen.softwaresolutions.link.model.EventCode;
import com.welsafen.softwaresolutions.link.model.LinkNotification;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.ProductRelatedApp;
import com.welsafen.softwaresolutions.link.model.PublicKey;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RelatedApp;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;
import com.welsafen.softwaresolutions.link.model.SupportDocument;
import com.welsafen.softwaresolutions.link.model.ToolData;
import com.welsafen.softwaresolutions.link.model.ToolLastSeenStatus;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.model.UserDescription;
import com.welsafen.softwaresolutions.link.model.UserOrganization;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import migration.ColumnAddMigration;
import migration.ColumnCheckCallback;

/**
 * WELSAFENDatabaseHelper overrides dropAllTables, onCreate, onUpgrade and addLocationColumns and
 * calls back into the versions here, so changes here reach it too.
 */
public class LinkDatabaseHelper extends OrmLiteSqliteOpenHelper
{
    public static final int DEFAULT_FLAG = 0x0000;
    public final ToolStatusReporter errorLogger;
    /**
     * Read by onUpgrade as a master switch: when false, no migration step runs. dropAllTables
     * clears it, and nothing in this class sets it back to true.
     */
    public boolean upgradeEnabled = true;
    /**
     * Builds a full-text copy of Product's searchable columns as an FTS4 virtual table. IF NOT
     * EXISTS lets onCreate and the version 11 step run it over an existing table without error.
     * Its column list must match productSearchFillSql, which copies the same seven columns by
     * position.
     */
    public final String productSearchTableSql = "CREATE VIRTUAL TABLE IF NOT EXISTS ProductSearch USING FTS4(productName, thumbnailUrl, localThumbnailUrl, serverId, isActive, isConnectedTool, canRegister); ";
    /**
     * Copies every Product row into ProductSearch. FTS4 tables have no unique constraint, so
     * running this over a filled table duplicates each row; the version 14 step drops the table
     * before running it. It reads Product.canRegister, so that column must already exist.
     */
    public final String productSearchFillSql = "INSERT INTO ProductSearch(productName, thumbnailUrl, localThumbnailUrl, serverId, isActive, isConnectedTool, canRegister) SELECT productName, thumbnailUrl, localThumbnailUrl, serverId, isActive, isConnectedTool, canRegister FROM Product;";

    public LinkDatabaseHelper(Context applicationContext, ToolStatusReporter errorLogger)
    {
        // Opens the file toolbox with the default cursor factory at version 24. The helper
        // compares this number with the version stored in the file to choose onCreate or
        // onUpgrade, so a new migration block needs this number raised to match.
        super(applicationContext, "toolbox", null, 24);
        this.errorLogger = errorLogger;
    }

    /**
     * Calls callback.addColumn only when no sqlite_master row describes a table with exactly this
     * name whose CREATE text contains columnName. The test is a LIKE substring match over the
     * whole statement, case-insensitive for ASCII, so the name appearing anywhere in that text
     * counts as present. A table that does not exist also yields zero rows, so the callback runs
     * then too.
     */
    public static void runIfColumnMissing(SQLiteDatabase db, String tableName, String columnName, ColumnCheckCallback callback)
    {
        Cursor res = db.rawQuery(
                "SELECT * FROM sqlite_master WHERE type='table' AND name='" + tableName + "' AND sql LIKE '%" + columnName + "%';",
                null
        );

        if (res.getCount() == 0) {
            callback.addColumn();
        }

        res.close();
    }

    /**
     * Adds nine ownership columns to each named table, each only if absent. The outer loop walks
     * the columns and the inner loop the tables, so with two tables runIfColumnMissing is called
     * eighteen times. HashMap iteration order is unspecified, so the columns go in no fixed order.
     */
    public static void addOwnershipColumns(SQLiteDatabase db, List<String> tableNames) {
        HashMap<String, String> addOwnershipColumns = new HashMap<>();

        // Each value holds the SQL type and optional default for its column.
        addOwnershipColumns.put("keyAlgorithm", " INTEGER DEFAULT 0;");
        addOwnershipColumns.put("hasPendingOwnershipTransfers", " BOOLEAN DEFAULT 0;");
        addOwnershipColumns.put("ownershipStatus", " INTEGER DEFAULT 0;");
        addOwnershipColumns.put("userHasOwnerRights", " BOOLEAN DEFAULT 0;");
        addOwnershipColumns.put("userPendingOwnershipTransferId", " STRING");
        addOwnershipColumns.put("userPendingOwnershipTransferDateCreated", " STRING");
        addOwnershipColumns.put("ownerPendingOwnershipTransferId", " STRING");
        addOwnershipColumns.put("ownerPendingOwnershipTransferDateCreated", " STRING");
        addOwnershipColumns.put("ownerPendingOwnershipTransferCreatedBy", " STRING");

        for (Map.Entry<String, String> entry : addOwnershipColumns.entrySet()) {
            String columnName = entry.getKey();
            String defaultSql = entry.getValue();

            for (String tableName : tableNames) {
                // ImageLoadTask serves as the ColumnCheckCallback here and is given the table name
                // along with the column and its type. It is invoked only for table and column
                // pairs still missing.
                runIfColumnMissing(db, tableName, columnName, new ImageLoadTask(
                                db,
                                tableName,
                                columnName,
                                defaultSql
                        )
                );
            }
        }
    }

    /**
     * Drops every table this class knows and rebuilds the schema through onCreate. All tables end
     * up empty, ProductSearch included, since onCreate creates it without running
     * productSearchFillSql. Passing true to dropTable tells ORMLite to ignore errors, so tables
     * that were never created do not stop the sequence; the raw DROP uses IF EXISTS for the same
     * effect. A SQLException that still escapes propagates to the caller before onCreate runs.
     */
    public void dropAllTables() throws SQLException {
        // Clearing the flag first makes any later onUpgrade on this instance do nothing.
        this.upgradeEnabled = false;
        // ProductSearch has no model class, so it is dropped with raw SQL rather than through
        // TableUtils.
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS ProductSearch");
        TableUtils.dropTable(this.connectionSource, DailyUsage.class, true);
        TableUtils.dropTable(this.connectionSource, RegisteredBLEGenericTool.class, true);
        TableUtils.dropTable(this.connectionSource, RegisteredBLEPressTool.class, true);
        TableUtils.dropTable(this.connectionSource, BLEPressToolTriggerLog.class, true);
        TableUtils.dropTable(this.connectionSource, ToolboxItem.class, true);
        TableUtils.dropTable(this.connectionSource, ConnectedToolModel.class, true);
        TableUtils.dropTable(this.connectionSource, PublicKey.class, true);
        TableUtils.dropTable(this.connectionSource, SupportDocument.class, true);
        TableUtils.dropTable(this.connectionSource, ServiceCenterProductCategory.class, true);
        TableUtils.dropTable(this.connectionSource, Product.class, true);
        TableUtils.dropTable(this.connectionSource, RelatedApp.class, true);
        TableUtils.dropTable(this.connectionSource, ProductRelatedApp.class, true);
        TableUtils.dropTable(this.connectionSource, ProductCategory.class, true);
        TableUtils.dropTable(this.connectionSource, ProductRegistration.class, true);
        TableUtils.dropTable(this.connectionSource, ToolLastSeenStatus.class, true);
        TableUtils.dropTable(this.connectionSource, EventCode.class, true);
        TableUtils.dropTable(this.connectionSource, ToolData.class, true);
        TableUtils.dropTable(this.connectionSource, UserDescription.class, true);
        TableUtils.dropTable(this.connectionSource, UserOrganization.class, true);
        TableUtils.dropTable(this.connectionSource, LinkNotification.class, true);
        // In a subclass this call dispatches to its onCreate override, so the subclass tables are
        // recreated as well.
        onCreate(this.getWritableDatabase(), this.getConnectionSource());
    }

    /**
     * Adds the last-seen location columns, two each to RegisteredBLEGenericTool and pressingTool,
     * then locationClientTimestamp to ToolLastSeenStatus, each only if absent. Unlike
     * addOwnershipColumns it builds ColumnAddMigration callbacks, which take no table name but a
     * distinct integer for each target table. onUpgrade calls this method through dynamic
     * dispatch, so a subclass override is what runs at the version 21 step.
     */
    public void addLocationColumns(SQLiteDatabase db) {
        HashMap<String, String> addLocationColumns = new HashMap<>();
        addLocationColumns.put("lastSeenLocationClientTimestamp", " INTEGER;");
        addLocationColumns.put("lastSeenLocationCreatedBy", " STRING;");

        for (Map.Entry<String, String> entry : addLocationColumns.entrySet()) {
            String columnName = entry.getKey();
            String defaultSql = entry.getValue();

            runIfColumnMissing(db, "RegisteredBLEGenericTool", columnName, new ColumnAddMigration(
                    db,
                    columnName,
                    defaultSql,
                    3
            ));

            runIfColumnMissing(db, "pressingTool", columnName, new ColumnAddMigration(
                    db,
                    columnName,
                    defaultSql,
                    4
            ));
        }

        HashMap<String, String> addLastSeenLocationColumns = new HashMap<>();
        addLastSeenLocationColumns.put("locationClientTimestamp", " INTEGER;");

        for (Map.Entry<String, String> entry : addLastSeenLocationColumns.entrySet()) {
            String columnName = entry.getKey();
            String defaultSql = entry.getValue();

            runIfColumnMissing(db, "ToolLastSeenStatus", columnName, new ColumnAddMigration(
                    db,
                    columnName,
                    defaultSql,
                    5
            ));
        }
    }

    /**
     * Creates the model tables and then ProductSearch in one try block, so the first failure skips
     * every table after it. ORMLite's java.sql.SQLException and the unchecked
     * android.database.SQLException from execSQL are both caught and only printed. A partial
     * schema is left behind and no error reaches the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ConnectedToolModel.class);
            TableUtils.createTable(connectionSource, PublicKey.class);
            TableUtils.createTable(connectionSource, SupportDocument.class);
            TableUtils.createTable(connectionSource, ServiceCenterProductCategory.class);
            TableUtils.createTable(connectionSource, ProductCategory.class);
            TableUtils.createTable(connectionSource, Product.class);
            TableUtils.createTable(connectionSource, RelatedApp.class);
            TableUtils.createTable(connectionSource, ProductRelatedApp.class);
            TableUtils.createTable(connectionSource, ProductRegistration.class);
            TableUtils.createTable(connectionSource, ToolboxItem.class);
            TableUtils.createTable(connectionSource, ToolLastSeenStatus.class);
            TableUtils.createTable(connectionSource, DailyUsage.class);
            TableUtils.createTable(connectionSource, RegisteredBLEPressTool.class);
            TableUtils.createTable(connectionSource, RegisteredBLEGenericTool.class);
            TableUtils.createTable(connectionSource, BLEPressToolTriggerLog.class);
            TableUtils.createTable(connectionSource, EventCode.class);
            TableUtils.createTable(connectionSource, ToolData.class);
            TableUtils.createTable(connectionSource, UserDescription.class);
            TableUtils.createTable(connectionSource, UserOrganization.class);
            TableUtils.createTable(connectionSource, LinkNotification.class);

            // ProductSearch starts empty here, unlike the upgrade steps that fill it from Product.
            database.execSQL(productSearchTableSql);
        } catch (android.database.SQLException | SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies each step whose target version is above oldVersion, in ascending order. The blocks
     * are independent ifs, not else-ifs, so a file several versions behind runs every later step:
     * oldVersion 20 runs the 21, 22, 23 and 24 steps, while 23 runs only the 24 step. Nothing runs
     * when upgradeEnabled is false or oldVersion is below 10, and newVersion is not read. Column
     * steps check before altering, and table-creation failures are caught and printed, so a step
     * that meets an already migrated table does not abort the upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (upgradeEnabled && oldVersion >= 10) {
            if (oldVersion < 11) {
                try {
                    // Any SQLite error in this step is swallowed. Every oldVersion below 11 is
                    // also below 14, and the version 14 step drops and rebuilds ProductSearch, so
                    // whatever this step leaves is replaced.
                    database.execSQL(productSearchTableSql);
                    database.execSQL(productSearchFillSql);
                } catch (android.database.SQLException e) {
                    // a failed V11 migration is ignored
                }
            }

            if (oldVersion < 14) {
                // Version 14 adds a whiteBackgroundRemoved field to Product table.
                Cursor res = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='Product' AND sql LIKE '%" + "whiteBackgroundRemoved" + "%';", null);
                if (res.getCount() == 0) {
                    database.execSQL("ALTER TABLE Product ADD COLUMN whiteBackgroundRemoved BOOLEAN DEFAULT 0;");
                }
                res.close();

                // Version 14 also adds canRegister column
                res = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='Product' AND sql LIKE '%" + "canRegister" + "%';", null);
                if (res.getCount() == 0) {
                    database.execSQL("ALTER TABLE Product ADD COLUMN canRegister BOOLEAN DEFAULT 0;");
                }
                res.close();

                // recreate the ProductSearch table with its current columns
                try {
                    // The drop must come after the canRegister addition above, because
                    // productSearchFillSql reads Product.canRegister. With IF NOT EXISTS alone, an
                    // older ProductSearch lacking that column would be kept.
                    database.execSQL("DROP TABLE IF EXISTS ProductSearch");
                    database.execSQL(productSearchTableSql);
                    database.execSQL(productSearchFillSql);
                } catch (android.database.SQLException e) {
                    e.printStackTrace();
                }

                // Add new RegisteredBLEGenericTool table.
                try {
                    // createTable throws if the table already exists; that exception is printed
                    // and the remaining steps continue.
                    TableUtils.createTable(connectionSource, RegisteredBLEGenericTool.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 15) {
                // Version 15 adds new EventCode table
                try {
                    TableUtils.createTable(connectionSource, EventCode.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 16) {
                // Version 16 adds ToolData and UserDescription tables
                try {
                    TableUtils.createTable(connectionSource, ToolData.class);
                    TableUtils.createTable(connectionSource, UserDescription.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 17) {
                // Version 17 adds two columns to connectedtoolmodel, the nine ownership columns to
                // the generic and press tool tables, one column to DailyUsage, and the
                // UserOrganization table.
                HashMap<String, String> registeredBleGenericTool = new HashMap<>();
                registeredBleGenericTool.put("keyAlgorithm", " INTEGER DEFAULT 0;");
                registeredBleGenericTool.put("supportsOwnership", " BOOLEAN DEFAULT 0;");

                for (Map.Entry<String, String> entry : registeredBleGenericTool.entrySet()) {
                    String columnName = entry.getKey();
                    String defaultSql = entry.getValue();

                    LinkDatabaseHelper.runIfColumnMissing(database, "connectedtoolmodel", columnName, new ColumnAddMigration(
                            database,
                            columnName,
                            defaultSql,
                            6
                    ));
                }

                List<String> ownershipColumnTables = Arrays.asList("RegisteredBLEGenericTool", "pressingTool");

                // WELSAFENDatabaseHelper's own version 17 step applies the same nine columns to
                // its two tables after this runs.
                LinkDatabaseHelper.addOwnershipColumns(database, ownershipColumnTables);

                HashMap<String, String> dailyUsageAlterations = new HashMap<>();
                dailyUsageAlterations.put("registeredBleGenericTool", " INTEGER DEFAULT 0;");

                for (Map.Entry<String, String> entry : dailyUsageAlterations.entrySet()) {
                    String columnName = entry.getKey();
                    String defaultSql = entry.getValue();

                    runIfColumnMissing(database, "DailyUsage", columnName, new ColumnAddMigration(
                            database,
                            columnName,
                            defaultSql,
                            2
                    ));
                }

                // create UserOrganization table
                try {
                    TableUtils.createTable(connectionSource, UserOrganization.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 18) {
                // create PublicKey table
                try {
                    TableUtils.createTable(connectionSource, PublicKey.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 19) {
                HashMap<String, String> connectedToolModelAlterations = new HashMap<>();
                connectedToolModelAlterations.put("bluetoothSpecVersion", " INTEGER DEFAULT 0;");

                for (Map.Entry<String, String> entry : connectedToolModelAlterations.entrySet()) {
                    String columnName = entry.getKey();
                    String defaultSql = entry.getValue();

                    runIfColumnMissing(database, "connectedtoolmodel", columnName, new ColumnAddMigration(
                            database,
                            columnName,
                            defaultSql,
                            0
                    ));
                }
            }

            if (oldVersion < 20) {
                // create LinkNotification table
                try {
                    TableUtils.createTable(connectionSource, LinkNotification.class);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (oldVersion < 21) {
                // Dispatches to the most derived override, so a subclass's location columns are
                // added here as well.
                addLocationColumns(database);
            }

            if (oldVersion < 22) {
                HashMap<String, String> connectedToolModelAlterations = new HashMap<>();
                connectedToolModelAlterations.put("sapMaterialNumbers", " STRING;");

                for (Map.Entry<String, String> entry : connectedToolModelAlterations.entrySet()) {
                    String columnName = entry.getKey();
                    String defaultSql = entry.getValue();

                    runIfColumnMissing(database, "connectedtoolmodel", columnName, new ColumnAddMigration(
                            database,
                            columnName,
                            defaultSql,
                            1
                    ));
                }
            }

            if (oldVersion < 23) {
                // Add referenceDate column to Product table.
                final Cursor c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='Product' AND sql LIKE '%" + "referenceDate" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE Product ADD COLUMN referenceDate STRING;");
                }
                c.close();
            }

            if (oldVersion < 24) {
                // Add requestInfoEnabled column to Product table.
                final Cursor requestInfoCursor = database.rawQuery(
                    "SELECT * FROM sqlite_master WHERE type='table' AND name='Product' AND sql LIKE '%" + "requestInfoEnabled" + "%';", null);
                if (requestInfoCursor.getCount() == 0) {
                    database.execSQL("ALTER TABLE Product ADD COLUMN requestInfoEnabled BOOLEAN DEFAULT 0;");
                }
                requestInfoCursor.close();

                // Add requestDemoEnabled column to Product table.
                final Cursor requestDemoCursor = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='Product' AND sql LIKE '%" + "requestDemoEnabled" + "%';", null);
                if (requestDemoCursor.getCount() == 0) {
                    database.execSQL("ALTER TABLE Product ADD COLUMN requestDemoEnabled BOOLEAN DEFAULT 0;");
                }
                requestDemoCursor.close();
            }
        }
    }

    /** Inserts a row into a plain (non-ORMLite) table of the database, such as ProductSearch. */
    public final long insert(String table, String nullColumnHack, android.content.ContentValues values) {
        // Returns the new row ID, or -1 when SQLite reports an error, as SQLiteDatabase.insert
        // does. getWritableDatabase opens the database first, running onCreate or onUpgrade if
        // needed.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /** Updates rows of a plain (non-ORMLite) table of the database, such as ProductSearch. */
    public final int update(String table, android.content.ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; a null whereClause updates every row of the table.
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }
}
