package app.link.repository;

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import java.sql.SQLException;

public final class ToolboxRepository {

    public final LinkDatabaseHelper database;

    public ToolboxRepository(final LinkDatabaseHelper database) {
        this.database = database;
    }

    /**
     * The toolbox item of one tool, by connected tool model id and serial number; null when the
     * toolbox has none.
     */
    public final ToolboxItem findToolboxItem(final int connectedToolModelId, final String serialNumber) throws SQLException {
        return database.getDao(ToolboxItem.class).queryBuilder()
            .where()
            .eq(ToolboxItem.COLUMN_CONNECTED_TOOL_MODEL_ID, connectedToolModelId)
            .and()
            .eq(ToolboxItem.COLUMN_SERIAL_NUMBER, serialNumber)
            .queryForFirst();
    }

}
