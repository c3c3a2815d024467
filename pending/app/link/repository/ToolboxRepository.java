package app.link.repository;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;

public final class ToolboxRepository {

    public final LinkDatabaseHelper database;

    public ToolboxRepository(final LinkDatabaseHelper database) {
        this.database = database;
    }

}
