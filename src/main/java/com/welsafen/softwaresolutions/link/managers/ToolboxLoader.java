/*
 * Loads one list for a sync stage from the stores of a ToolListManager, chosen by the kind number
 * given at construction. Kind 0 loads unsynced generic toolbox items, and kind 1 loads all generic
 * toolbox items. Kinds 2 and 4 return the manager's loadToolboxItems result. Kind 3 loads unsynced
 * connected tools, sorted, and kind 5 loads unsynced product registrations, sorted. Any other kind
 * loads unsynced pressing-tool toolbox items. Every kind except 2 and 4 catches database failures,
 * prints them and returns an empty list, so a failing query looks the same to the caller as an
 * empty table.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

public final class ToolboxLoader implements Callable {
    /**
     * Selects which list call() builds; any value outside 0 to 5, negatives included, falls to the
     * pressing-tool query.
     */
    public final int sync;
    public final ToolListManager repository;

    public ToolboxLoader(ToolListManager toolListManager, int i) {
        this.sync = i;
        repository = toolListManager;
    }

    @Override
    public final Object call() {
        switch (sync) {
            case 0: {
                ArrayList list = new ArrayList<>();
                try {
                    if (false) {
                        throw (SQLException) null;
                    }
                    ArrayList genericTools = new ArrayList<>();
                    genericTools.addAll(repository.toolStatusSync.toolboxStore.getUnsyncedByType(ToolboxItem.ToolType.GENERIC));
                    list.addAll(genericTools);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return list;
            }
            case 1: {
                ArrayList list = new ArrayList<>();
                try {
                    ArrayList genericTools = new ArrayList<>();
                    // Unlike kind 0, this reads all generic items through the DAO, synced or not.
                    genericTools.addAll(repository.toolStatusSync.toolboxStore.toolboxDao.getByType(ToolboxItem.ToolType.GENERIC));
                    list.addAll(genericTools);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return list;
            }
            case 2:
                return repository.loadToolboxItems();
            case 3: {
                ArrayList list = new ArrayList<>();
                ArrayList connectedTools;
                try {
                    connectedTools = repository.registeredToolSync.getUnsyncedTools();
                } catch (SQLException e) {
                    e.printStackTrace();
                    // On a failed query, nothing is added and the sort is skipped, so an empty
                    // list is returned.
                    connectedTools = null;
                }
                if (connectedTools != null) {
                    list.addAll(connectedTools);
                    // Collections.sort is stable, so items that the comparator ranks equal keep
                    // the order in which the store returned them.
                    Collections.sort(list, new androidx.compose.runtime.o_2(7));
                }
                return list;
            }
            case 4:
                return repository.loadToolboxItems();
            case 5: {
                ArrayList list = new ArrayList<>();
                try {
                    // If the query fails, the list stays empty and is returned unsorted; on
                    // success, the registrations are sorted in place before return.
                    list.addAll(repository.registrationRepository.dataAccess.getUnsyncedRegistrations());
                    Collections.sort(list, new androidx.compose.runtime.o_2(4));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return list;
            }
            default: {
                ArrayList list = new ArrayList<>();
                try {
                    if (false) {
                        throw (SQLException) null;
                    }
                    ArrayList pressTools = new ArrayList<>();
                    // Pressing-tool items are read through getUnsyncedByType, so only items still
                    // awaiting upload are returned.
                    pressTools.addAll(repository.toolStatusSync.toolboxStore.getUnsyncedByType(ToolboxItem.ToolType.PRESSING_TOOL));
                    list.addAll(pressTools);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return list;
            }
        }
    }
}
