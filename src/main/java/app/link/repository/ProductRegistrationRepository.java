/*
 * Keeps product registrations and the BLE tool each one may carry in step with the toolbox tables.
 * Saving first makes sure a toolbox item exists for the tool's model id and serial number, links
 * the registration to it, and only then stores the registration. Deleting goes the other way: the
 * tool row, its tool data and a pressing tool's trigger logs are removed, and a generic tool is
 * passed to the sync manager's deleteTool. The registration row is removed last. Every lookup
 * returns a registration with its tool re-attached through findRegisteredTool, from the toolbox
 * item stored on the registration.
 */
package app.link.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import app.ble.ToolboxDaoFactory;
import app.ble.ToolboxItemMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ProductRegistrationRepository {

    public final LinkDatabaseHelper database;
    /**
     * Used only during deletion, to reach the tool DAOs, tool data, sync manager and trigger log
     * table.
     */
    public final RegisteredToolRepository toolRepository;
    /**
     * Used when saving, to look up existing toolbox items.
     */
    public final ToolboxRepository toolboxRepository;

    public ProductRegistrationRepository(
        final LinkDatabaseHelper database,
        final RegisteredToolRepository toolRepository,
        final ToolboxRepository toolboxRepository) {
        this.database = database;
        this.toolRepository = toolRepository;
        this.toolboxRepository = toolboxRepository;
    }

    //region Registration
    public final void saveRegistration(final ProductRegistration registration) {
        // A null registration does nothing, and a registration without a tool is stored as it is.
        // Checked exceptions from the DAOs leave unchecked through sneakyThrow.
        try {
            if (registration != null) {
                if (registration.getRegisteredBLETool() != null) {

                    String serialNumber = registration.getSerialNumber();
                    // A tool with no model is looked up with model id -1.
                    int modelId = registration.getRegisteredBLETool().getConnectedToolModel() != null
                            ? registration.getRegisteredBLETool().getConnectedToolModel().getId()
                            : -1;

                    ToolboxItem itemInToolbox = toolboxRepository.findToolboxItem(modelId, serialNumber);

                    // When no toolbox item exists yet, one is built from the tool; the
                    // createOrUpdate below inserts it, or rewrites the item that was found.
                    if (itemInToolbox == null) {
                        itemInToolbox = ToolboxItemMapper.toToolboxItem(registration.getRegisteredBLETool());
                    }

                    this.toolboxRepository.database.getDao(ToolboxItem.class).createOrUpdate(itemInToolbox);
                    // The registration must already hold a toolbox item object. Only its id is set
                    // here, so the registration points at the row just written.
                    registration.getToolboxItem().setId(itemInToolbox.getId());
                }
                // createOrUpdate matches by id, so saving an existing registration again replaces
                // its row.
                database.getDao(ProductRegistration.class).createOrUpdate(registration);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
    //endregion

    //region Deletion
    public final void deleteRegistration(final ProductRegistration productRegistration) {
        // A null registration does nothing. Without a tool, only the registration row is deleted.
        try {
            if (productRegistration != null) {
                if (productRegistration.getRegisteredBLETool() != null) {

                    final RegisteredBLETool tool = productRegistration.getRegisteredBLETool();
                    final ToolboxQuery queries = toolRepository.queries;
                    if (tool != null && tool.getConnectedToolModel() != null) {
                        final LinkDatabaseHelper toolDatabase = queries.database;
                        // Re-reads the tool by id from its type's table; only a tool that is still
                        // stored gets its row deleted.
                        final RegisteredBLETool storedTool = (RegisteredBLETool) ToolboxDaoFactory
                            .getDaoForToolType(tool.getToolType(), toolDatabase).queryBuilder()
                            .where()
                            .eq("id", tool.getId())
                            .queryForFirst();
                        if (storedTool != null) {
                            tool.setId(storedTool.getId());
                            String serialNumber = tool.getSerialNumber();
                            int modelId = tool.getConnectedToolModel() != null
                                    ? tool.getConnectedToolModel().getId()
                                    : -1;
                            ToolboxItem itemInToolbox = queries.toolboxRepository.findToolboxItem(modelId, serialNumber);
                            // The DAO used for deletion follows the stored toolbox item's tool
                            // type when one exists, and otherwise the type mapped from the tool.
                            Dao dao = ToolboxDaoFactory.getDaoForToolType(
                                (itemInToolbox == null ? ToolboxItemMapper.toToolboxItem(tool) : itemInToolbox).getToolType(),
                                toolDatabase);
                            if (dao != null) {
                                dao.delete(tool);
                            }
                            tool.getSerialNumber();
                        }
                    }

                    // The tool data is cleared, and the later steps run, even when the tool row
                    // was not found.
                    toolRepository.toolboxRepository.deleteToolData(tool);

                    // Both checks are needed: the type must be GENERIC, and the object must be a
                    // RegisteredBLEGenericTool for the cast.
                    if ((tool.getToolType() == ToolboxItem.ToolType.GENERIC) && (tool instanceof RegisteredBLEGenericTool)) {
                        toolRepository.syncManager.deleteTool((RegisteredBLEGenericTool) tool);
                    }

                    // A pressing tool's trigger logs are removed by the tool's id, the key
                    // saveTriggerLog stores them under.
                    if (tool.getToolType() == ToolboxItem.ToolType.PRESSING_TOOL) {
                        int toolId = tool.getId();
                        final DeleteBuilder<BLEPressToolTriggerLog, ?> logDeleteBuilder = toolRepository.pressToolLogs.database
                            .getDao(BLEPressToolTriggerLog.class).deleteBuilder();
                        logDeleteBuilder.where().eq("registeredBLEPressToolId", toolId);
                        logDeleteBuilder.delete();
                    }
                }
                // The registration row goes last, matched by its own id.
                final DeleteBuilder<ProductRegistration, ?> deleteBuilder = database
                    .getDao(ProductRegistration.class).deleteBuilder();
                deleteBuilder.where().eq("id", productRegistration.getId());
                deleteBuilder.delete();
                productRegistration.getSerialNumber();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
    //endregion

    //region Generic Query Methods
    public final ProductRegistration findActiveRegistrationByProductId(int productId) throws SQLException {
        // Returns the first active registration of the product, or null. This query sets no
        // ordering, so with several active rows which one comes first is not fixed.
        final ProductRegistration productRegistration = this.database
                .getDao(ProductRegistration.class).queryBuilder()
                .where()
                .eq("productId", productId)
                .and()
                .eq("isactive", true)
                .queryForFirst();

        // Attaching the tool here spares callers a second lookup; a registration without a toolbox
        // item gets a null tool.
        if (productRegistration != null) {
            productRegistration.setRegisteredBLETool(findRegisteredTool(productRegistration.getToolboxItem()));
        }
        return productRegistration;
    }

    /** The active registration of this serial number and product, as the registration screens look it up. */
    public final ProductRegistration queryRegistration(int productId, String serialNumber) throws SQLException {
        return findActiveRegistrationBySerial(productId, serialNumber);
    }

    /** The active registration of a product, as the main screen opens a product's tool. */
    public final ProductRegistration findByServerId(int serverId) {
        // Matches on the serverid column only; no active filter is applied.
        return findRegistrationByServerId(serverId);
    }

    /**
     * Alias of findActiveRegistrationByProductId.
     */
    public final ProductRegistration find(int productId) throws SQLException {
        return findActiveRegistrationByProductId(productId);
    }

    /**
     * Both this and findByProductAndSerial go through queryRegistration to
     * findActiveRegistrationBySerial.
     */
    public final ProductRegistration findByProductIdAndSerialNumber(int productId, String serialNumber) throws SQLException {
        return queryRegistration(productId, serialNumber);
    }

    public final ProductRegistration findByProductAndSerial(int productId, String serialNumber) throws SQLException {
        return queryRegistration(productId, serialNumber);
    }

    /**
     * The serial is matched with LIKE, while the product and the active flag are matched by
     * equality. So % and _ in a serial act as wildcards, and SQLite ignores ASCII letter case.
     * Unlike the product-id lookup, this method declares no checked exception and rethrows SQL
     * errors unchecked.
     */
    public final ProductRegistration findActiveRegistrationBySerial(int productId, String serialNumber) {
        try {
            final ProductRegistration productRegistration = this.database
                    .getDao(ProductRegistration.class).queryBuilder()
                    .where()
                    .like("serialNumber", serialNumber)
                    .and()
                    .eq("productId", productId)
                    .and()
                    .eq("isactive", true)
                    .queryForFirst();
            if (productRegistration != null) {
                productRegistration.setRegisteredBLETool(findRegisteredTool(productRegistration.getToolboxItem()));
            }
            return productRegistration;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns every registration whose issynchronized flag is false, active or not, each with its
     * tool attached; the list is empty when there are none.
     */
    public final ArrayList<ProductRegistration> getUnsynchronizedRegistrations() throws SQLException {
        final List<ProductRegistration> productRegistrationList = database
            .getDao(ProductRegistration.class)
            .queryBuilder()
            .where()
            .eq("issynchronized", false)
            .query();
        ArrayList<ProductRegistration> productRegistrations = new ArrayList<ProductRegistration>(productRegistrationList);
        for (ProductRegistration productRegistration : productRegistrations) {
            productRegistration.setRegisteredBLETool(findRegisteredTool(productRegistration.getToolboxItem()));
        }
        return productRegistrations;
    }

    /** Every active registration, each with its registered tool (the service reminders go through them all). */
    public final ArrayList<ProductRegistration> getProductRegistrations() throws SQLException {
        ArrayList<ProductRegistration> productRegistrations = new ArrayList<ProductRegistration>(database
                .getDao(ProductRegistration.class).queryBuilder().where().eq("isactive", true).query());
        for (ProductRegistration productRegistration : productRegistrations) {
            productRegistration.setRegisteredBLETool(findRegisteredTool(productRegistration.getToolboxItem()));
        }
        return productRegistrations;
    }

    /**
     * Alias of getUnsynchronizedRegistrations.
     */
    public final ArrayList<ProductRegistration> getUnsyncedRegistrations() throws SQLException {
        return getUnsynchronizedRegistrations();
    }

    /**
     * Returns the newest serverTimestamp among registrations, in UTC. It returns the epoch when
     * there are no registrations or the first row has no timestamp.
     */
    public final DateTime getLatestServerTimestamp() throws SQLException {
        ProductRegistration registration = this.database
            .getDao(ProductRegistration.class).queryBuilder()
            .orderBy("serverTimestamp", false)
            .queryForFirst();

        if (registration != null && registration.getServerTimestamp() != null) {
            return registration.getServerTimestamp().toDateTime(DateTimeZone.UTC);
        } else {
            return new DateTime(0).toDateTime(DateTimeZone.UTC);
        }
    }

    /**
     * Does not filter on the active flag, so an inactive registration with that server id is
     * returned as well.
     */
    public final ProductRegistration findRegistrationByServerId(int serverId) {
        try {
            final ProductRegistration productRegistration = this.database
                    .getDao(ProductRegistration.class).queryBuilder()
                    .where()
                    .eq("serverid", serverId)
                    .queryForFirst();
            if (productRegistration != null) {
                productRegistration.setRegisteredBLETool(findRegisteredTool(productRegistration.getToolboxItem()));
            }
            return productRegistration;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Find registered BLE tool by toolbox item
     * @param toolboxItem toolbox item
     * @return RegisteredBLETool | null
     * @throws SQLException SQLException
     */
    public final RegisteredBLETool findRegisteredTool(final ToolboxItem toolboxItem) throws SQLException {
        // A registration without a toolbox item has no tool to find.
        if (toolboxItem == null) {
            return null;
        }

        // The tool table is chosen by the toolbox item's tool type. The row must match the item's
        // serial (by LIKE) and its connected tool model id, and the first match is returned.
        return (RegisteredBLETool) ToolboxDaoFactory.getDaoForToolType(toolboxItem.getToolType(), this.database).queryBuilder()
            .where()
            .like("serialNumber", toolboxItem.getSerialNumber())
            .and()
            .eq("connectedtoolmodel", toolboxItem.getConnectedToolModelId())
            .queryForFirst();
    }
    //endregion

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, and the erased cast checks nothing, so
        // the original throwable passes through unchanged. Writing throw sneakyThrow(th) lets the
        // compiler treat the call as ending the method.
        throw (T) thrown;
    }

}
