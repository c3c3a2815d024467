/*
 * Extends the base toolbox schema with two more tool tables, electric and SeeScan, along with
 * their migrations. Each override runs its own work and the base version in a fixed order.
 * dropAllTables drops its extra tables before the base drop and rebuild, onCreate runs the base
 * creation first, and onUpgrade runs all base steps before its own. It shares the base class's
 * upgradeEnabled flag and schema version, so calling dropAllTables disables later upgrades on the
 * instance for both classes' steps.
 */
package com.welsafen.softwaresolutions.link.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.report.ToolStatusReporter;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEElectricTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import migration.ColumnAddMigration;

public class WELSAFENDatabaseHelper extends LinkDatabaseHelper {
    public static final int DEFAULT_STATE = 0x0000;

    public WELSAFENDatabaseHelper(Context applicationContext, ToolStatusReporter errorLogger) {
        super(applicationContext, errorLogger);
    }

    /**
     * Drops four tables by name with IF EXISTS, then the two subclass model tables, and only then
     * calls the base method. The base's closing onCreate call dispatches back to this class's
     * onCreate, which recreates the subclass tables too.
     */
    @Override
    public final void dropAllTables() throws SQLException {
        // The base method clears this flag as well; clearing it here makes it take effect before
        // these drops run.
        this.upgradeEnabled = false;

        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS BLEPressToolErrorLog");
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS ServiceInfo");
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS RegisteredBLEPressToolLastSeenStatus");
        this.getWritableDatabase().execSQL("DROP TABLE IF EXISTS RegisteredBLESeeScanToolLastSeenStatus");

        TableUtils.dropTable(this.connectionSource, RegisteredBLEElectricTool.class, true);
        TableUtils.dropTable(this.connectionSource, RegisteredBLESeeScanTool.class, true);

        super.dropAllTables();
    }

    /**
     * Adds the two location columns to electricTool and RegisteredBLESeeScanTool when absent, then
     * runs the base method for the generic, press and last-seen tables. The base onUpgrade calls
     * this override at its version 21 step, and this class's onUpgrade calls it again. On that
     * second pass runIfColumnMissing skips any column already present.
     */
    @Override
    public final void addLocationColumns(SQLiteDatabase db) {
        HashMap<String, String> addLocationColumns = new HashMap<>();
        addLocationColumns.put("lastSeenLocationClientTimestamp", " INTEGER;");
        addLocationColumns.put("lastSeenLocationCreatedBy", " STRING;");

        for (Map.Entry<String, String> entry : addLocationColumns.entrySet()) {
            String columnName = entry.getKey();
            String defaultSql = entry.getValue();

            runIfColumnMissing(db, "electricTool", columnName, new ColumnAddMigration(
                    db,
                    columnName,
                    defaultSql,
                    7
            ));

            runIfColumnMissing(db, "RegisteredBLESeeScanTool", columnName, new ColumnAddMigration(
                    db,
                    columnName,
                    defaultSql,
                    8
            ));
        }

        super.addLocationColumns(db);
    }

    /**
     * Base tables and ProductSearch are created first. The base catches its own errors, so a
     * failure there does not stop these two; within this try, a failure creating the first table
     * skips the second.
     */
    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        super.onCreate(database, connectionSource);

        try {
            TableUtils.createTable(connectionSource, RegisteredBLEElectricTool.class);
            TableUtils.createTable(connectionSource, RegisteredBLESeeScanTool.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every base step first, then its own. The base already checks upgradeEnabled, so this
     * outer check mainly gates the subclass steps. For example, oldVersion 12 runs base steps 14
     * through 24, then the pressingTool columns, the ownership columns for this class's tables,
     * and the location columns again.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (upgradeEnabled) {
            super.onUpgrade(database, connectionSource, oldVersion, newVersion);

            // This step has a lower bound, so files below version 10 skip it just as the base
            // skips everything for them. Each of the eight pressingTool columns is added only if
            // absent.
            if (oldVersion >= 10 && oldVersion < 13) {
                // Add isErrorLowBattery column to PressTool table.
                Cursor c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "isErrorLowBattery" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN isErrorLowBattery BOOLEAN DEFAULT 0;");
                }
                c.close();

                c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "serviceInternalCycles" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN serviceInternalCycles INTEGER");
                }
                c.close();

                c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "serviceInternalDays" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN serviceInternalDays INTEGER");
                }
                c.close();

                c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "daysToService" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN daysToService INTEGER");
                }
                c.close();

                c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "motorRuntime" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN motorRuntime INTEGER");
                }
                c.close();

                c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "toolProfileId" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN toolProfileId INTEGER");
                }
                c.close();

                c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "toolProfileName" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN toolProfileName STRING");
                }
                c.close();

                c = database.rawQuery(
                        "SELECT * FROM sqlite_master WHERE type='table' AND name='pressingTool' AND sql LIKE '%" + "batteryLevel" + "%';", null);
                if (c.getCount() == 0) {
                    database.execSQL("ALTER TABLE pressingTool ADD COLUMN batteryLevel INTEGER");
                }
                c.close();
            }

            // There is no lower bound here, so this also runs for oldVersion below 10, when every
            // base step has been skipped.
            if (oldVersion < 17) {
                List<String> ownershipColumnTables = Arrays.asList("electricTool", "RegisteredBLESeeScanTool");

                LinkDatabaseHelper.addOwnershipColumns(database, ownershipColumnTables);

            }

            if (oldVersion < 21) {
                // When oldVersion is at least 10, the base step has already called this override,
                // so this is its second run.
                addLocationColumns(database);
            }
        }
    }
}
