/*
 * Reads and writes DailyUsage rows through the DAO from the shared database helper. A read returns
 * every row whose toolId column equals the tool's id. A write inserts the given usages one at a
 * time.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.DailyUsage;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import app.link.repository.LinkDatabaseHolder;

import java.sql.SQLException;
import java.util.ArrayList;

public final class DailyUsageRepository {

    public final LinkDatabaseHolder database;

    public DailyUsageRepository(LinkDatabaseHolder database) {
        this.database = database;
    }

    public ArrayList<DailyUsage> getDailyUsages(RegisteredBLEPressTool registeredTool) throws SQLException {
        ArrayList<DailyUsage> usages = new ArrayList<>();
        // A null tool returns an empty list without touching the database.
        if (registeredTool != null) {
            usages.addAll(database.databaseHelper.getDao(DailyUsage.class).queryBuilder().where()
                    .eq("toolId", Integer.valueOf(registeredTool.getId())).query());
        }
        return usages;
    }

    public void saveUsages(ArrayList<DailyUsage> usages) {
        for (DailyUsage usage : usages) {
            // Each insert has its own try, so a SQLException is printed and the remaining usages
            // are still saved. Null entries in the list are skipped.
            try {
                if (usage != null) {
                    database.databaseHelper.getDao(DailyUsage.class).create(usage);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
