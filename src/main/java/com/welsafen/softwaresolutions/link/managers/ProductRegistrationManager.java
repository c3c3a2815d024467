/*
 * Keeps local product registrations in step with the server and with the registered Bluetooth
 * tools linked to them. Most finders query the registration DAO and attach to each row found the
 * BLE tool that its toolbox item leads to. Writes either create a row (with its toolbox item
 * first), merge changes into the stored counterpart found by local id, server id or active serial,
 * or delete a row together with its tool's voltage history. syncFromServer applies a server copy
 * only when its client timestamp is not older. buildSyncObservable picks the upload step from
 * whether the registration has a server id and is active.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;

import app.ble.BleToolFactory;
import app.ble.ToolboxDaoFactory;
import app.ble.ToolboxItemMapper;
import com.j256.ormlite.dao.Dao;
import com.welsafen.softwaresolutions.link.dal.remote.ProductRegistrationsRemote;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteErrorConsumer;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterProductResponseDTO;
import app.report.ToolStatusReporter;
import app.link.repository.ProductRegistrationRepository;
import app.link.repository.RegisteredToolRepository;
import app.link.repository.ToolboxRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ProductRegistrationManager {
    public final Context context;
    /**
     * Used here only for its retry handler in validateConnectedTool.
     */
    public final AccountManager syncHelper;
    public final ProductRegistrationRepository dataAccess;
    public final ProductRegistrationsRemote remoteClient;
    public final ProductRepository productCatalog;
    public final ToolAssetManager toolModelCatalog;
    /**
     * Supplies the culture string read during server sync.
     */
    public final ToolStatusReporter localizationHelper;
    /**
     * Holds the BLE tool tables searched by loadTool and written by syncFromServer.
     */
    public final RegisteredToolRepository toolStore;

    public ProductRegistrationManager(Context context, RegisteredToolRepository registeredBleToolRepository, ProductRegistrationRepository dataAccess, AccountManager syncHelper, ProductRegistrationsRemote remoteClient, ProductRepository productCatalog, ToolAssetManager toolModelCatalog, ToolStatusReporter localizationHelper) {
        this.context = context;
        this.syncHelper = syncHelper;
        this.dataAccess = dataAccess;
        this.remoteClient = remoteClient;
        this.productCatalog = productCatalog;
        this.toolModelCatalog = toolModelCatalog;
        this.localizationHelper = localizationHelper;
        this.toolStore = registeredBleToolRepository;
    }

    /**
     * Copies a server response onto a local registration; a null source leaves the target
     * untouched. Each date string is parsed only when it passes the validity check and is then
     * converted to UTC, so a bad or missing date keeps the target's old value rather than reaching
     * DateTime.parse.
     */
    public static void copyFromDto(RegisterProductResponseDTO source, ProductRegistration target) {
        if (source != null) {
            target.setServerId(source.getId());
            target.setCatalogNumber(source.getCatalogNumber());
            target.setCategoryName(source.getCategoryName());
            target.setCategoryId(source.getCategoryId());
            target.setProductId(source.getProductId());
            target.setProductName(source.getProductName());
            target.setSerialNumber(source.getSerialNumber());
            target.setModelNumber(source.getModelNumber());
            target.setUserDescription(source.getUserDescription());
            target.setPlaceOfPurchase(source.getPlaceOfPurchase());
            if (LinkUtils.isValidDateTime(source.getPurchaseDate())) {
                target.setPurchasedDate(DateTime.parse(source.getPurchaseDate()).withZone(DateTimeZone.UTC));
            }
            target.setPurchasedOnline(source.isPurchasedOnline());
            target.setRegistrationSource(source.getRegistrationSource());
            target.setToolValue(source.getToolValue());
            target.setToolValueCurrency(source.getToolValueCurrency());
            target.setActive(source.isActive());
            if (LinkUtils.isValidDateTime(source.getDateCreated())) {
                target.setDateCreated(DateTime.parse(source.getDateCreated()).withZone(DateTimeZone.UTC));
            }
            // The response's modified date is stored as the registration's server timestamp.
            if (LinkUtils.isValidDateTime(source.getDateModified())) {
                target.setServerTimestamp(DateTime.parse(source.getDateModified()).withZone(DateTimeZone.UTC));
            }
            if (LinkUtils.isValidDateTime(source.getClientTimestamp())) {
                target.setClientTimestamp(DateTime.parse(source.getClientTimestamp()).withZone(DateTimeZone.UTC));
            }
        }
    }

    /**
     * Copies one registration's fields into another, doing nothing if either is null. The server
     * timestamp and synchronized flag are not copied; syncFromServer and mergeRegistration set
     * them afterwards. Local id, toolbox item and BLE tool are left alone, so the target keeps its
     * own row identity.
     */
    public static void copyRegistration(ProductRegistration source, ProductRegistration target) {
        if (target == null || source == null) {
            return;
        }
        target.setServerId(source.getServerId());
        target.setCategoryId(source.getCategoryId());
        target.setCatalogNumber(source.getCatalogNumber());
        target.setProductName(source.getProductName());
        target.setActive(source.isActive());
        target.setProductId(source.getProductId());
        target.setPurchaseInfluences(source.getPurchaseInfluences());
        target.setSerialNumber(source.getSerialNumber());
        target.setModelNumber(source.getModelNumber());
        target.setUserDescription(source.getUserDescription());
        target.setPlaceOfPurchase(source.getPlaceOfPurchase());
        // Dates are checked through String.valueOf, so a null date reaches the validity check as
        // the text "null".
        if (LinkUtils.isValidDateTime(String.valueOf(source.getPurchasedDate()))) {
            target.setPurchasedDate(source.getPurchasedDate());
        }
        target.setPurchasedDate(source.getPurchasedDate());
        target.setPurchasedOnline(source.isPurchasedOnline());
        target.setPurchaseInfluences(source.getPurchaseInfluences());
        target.setToolValue(source.getToolValue());
        target.setToolValueCurrency(source.getToolValueCurrency());
        // A null registration source never overwrites the target's existing one.
        if (source.getRegistrationSource() != null) {
            target.setRegistrationSource(source.getRegistrationSource());
        }
        // Stored dates are normalised to UTC as they are copied.
        if (LinkUtils.isValidDateTime(String.valueOf(source.getDateCreated()))) {
            target.setDateCreated(source.getDateCreated().withZone(DateTimeZone.UTC));
        }
        if (LinkUtils.isValidDateTime(String.valueOf(source.getClientTimestamp()))) {
            target.setClientTimestamp(source.getClientTimestamp().withZone(DateTimeZone.UTC));
        }
    }

    /**
     * Inserts a new registration row, first making sure a toolbox item exists for its BLE tool
     * when it has one. Any exception, checked or not, leaves through rethrow unchanged.
     */
    public final void createRegistration(ProductRegistration registration) {
        try {
            ProductRegistrationRepository repo = this.dataAccess;
            if (registration != null) {
                if (registration.getRegisteredBLETool() != null) {
                    String serialNumber = registration.getSerialNumber();
                    // A missing tool model gives model id -1 for the toolbox lookup.
                    int modelId = registration.getRegisteredBLETool().getConnectedToolModel() != null
                            ? registration.getRegisteredBLETool().getConnectedToolModel().getId() : -1;
                    ToolboxRepository toolboxRepository = repo.toolboxRepository;
                    ToolboxItem item = toolboxRepository.findToolboxItem(modelId, serialNumber);
                    if (item == null) {
                        // With no stored item for this model and serial, one is built from the
                        // tool.
                        item = ToolboxItemMapper.toToolboxItem(registration.getRegisteredBLETool());
                    }
                    // createOrUpdate runs before the id copy below so that a new item already has
                    // its stored id; the registration's toolbox item must be non-null at this
                    // point.
                    toolboxRepository.database.getDao(ToolboxItem.class).createOrUpdate(item);
                    registration.getToolboxItem().setId(item.getId());
                }
                // The row is created whether or not a tool was attached; a null registration does
                // nothing.
                repo.database.getDao(ProductRegistration.class).create(registration);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** The generic tool registration inserts its new registration: see createRegistration. */
    public final void createLocal(ProductRegistration registration) {
        createRegistration(registration);
    }

    /** The generic tool registration stores its registration as it is now. */
    public final void saveLocal(ProductRegistration registration) throws SQLException {
        dataAccess.saveRegistration(registration);
    }

    /** Stores the registration's changed fields (and its tool's toolbox item), as the details screen removes it. */
    public final void update(ProductRegistration registration) throws SQLException {
        dataAccess.saveRegistration(registration);
    }

    /** Deletes a registration the server never had, with its tool's stored data. */
    public final void delete(ProductRegistration registration) throws SQLException {
        dataAccess.deleteRegistration(registration);
    }

    /**
     * Resolves the stored counterpart of the registration, attaches the BLE tool linked to that
     * stored row, then hands the registration to persistRegistration, which removes the tool's
     * voltage history and deletes the registration. A registration with no stored counterpart
     * keeps whatever tool it already had.
     */
    public final void loadTool(ProductRegistration registration) {
        try {
            if (registration != null) {
                ProductRegistration existing = findExisting(registration);
                if (existing == null) {
                    // Without a match by local or server id, the active row with the same product
                    // and serial is tried.
                    String serial = registration.getSerialNumber();
                    int productId = registration.getProductId();
                    existing = dataAccess.findActiveRegistrationBySerial(productId, serial);
                }
                if (existing != null) {
                    int registrationId = existing.getId();
                    RegisteredBLETool foundTool = null;
                    // The first tool table holding a tool for this registration wins
                    for (Object daoObject : ToolboxDaoFactory.getBleToolDaos(toolStore.queries.databaseHelper)) {
                        foundTool = (RegisteredBLETool) ((Dao) daoObject).queryBuilder().where()
                                .eq("productRegistrationId", registrationId).queryForFirst();
                        if (foundTool != null) {
                            break;
                        }
                    }
                    // The tool goes on the caller's object rather than on the stored copy, because
                    // that object is what gets deleted next; it is null if no table held one.
                    registration.setRegisteredBLETool(foundTool);
                }
            }
            persistRegistration(registration);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Deletes the registration through the repository. Before that, when it has a tool with a
     * model, it removes the voltage history directory keyed by serial and model id: serial "A1"
     * with model id 7 clears the directory for ("A1", "7"). The repository delete runs even when
     * there is no tool.
     */
    public final void persistRegistration(ProductRegistration registration) {
        if (registration != null && registration.getRegisteredBLETool() != null && registration.getRegisteredBLETool().getConnectedToolModel() != null) {
            String voltageSubDir = registration.getSerialNumber();
            String str2 = String.valueOf(registration.getRegisteredBLETool().getConnectedToolModel().getId());
            LinkUtils.deleteRecursively(LinkUtils.getVoltageHistoryDir(context, voltageSubDir, str2));
        }
        dataAccess.deleteRegistration(registration);
    }

    /**
     * Returns the active registration with exactly this serial and product id, with its BLE tool
     * attached, or null. Unlike findBySerialAndProduct, the serial is matched with eq, not like.
     */
    public final ProductRegistration findActiveBySerial(int productId, String serialNumber) {
        try {
            Dao dao = dataAccess.database.getDao(ProductRegistration.class);
            ProductRegistration result = (ProductRegistration) dao.queryBuilder()
                .where().eq("serialNumber", serialNumber)
                .and().eq("productId", productId)
                .and().eq("isactive", Boolean.TRUE)
                .queryForFirst();
            if (result != null) {
                ProductRegistration reg = result;
                ProductRegistrationRepository repo = dataAccess;
                ToolboxItem toolboxItem = reg.getToolboxItem();
                RegisteredBLETool tool = repo.findRegisteredTool(toolboxItem);
                reg.setRegisteredBLETool(tool);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** The registration screens look for a registration of this serial and model: see findByLikeSerialAndModel. */
    public final ProductRegistration findRegistration(String serialNumber, String modelNumber) throws SQLException {
        return findByLikeSerialAndModel(serialNumber, modelNumber);
    }

    /** The registration screens check a tool registered during production: see validateConnectedTool. */
    public final io.reactivex.rxjava3.internal.operators.completable.c_2 verifyCloudRegistration(String serialNumber, String modelNumber) {
        return validateConnectedTool(serialNumber, modelNumber);
    }

    /**
     * The serial is matched with SQL LIKE, so any % or _ in it acts as a wildcard. The model
     * number must match exactly and only active rows count; the first match gets its BLE tool
     * attached.
     */
    public final ProductRegistration findByLikeSerialAndModel(String serialNumber, String modelNumber) throws SQLException {
        ProductRegistrationRepository repo = this.dataAccess;
        Dao dao = repo.database.getDao(ProductRegistration.class);
        ProductRegistration registration = (ProductRegistration) dao.queryBuilder()
            .where().like("serialNumber", serialNumber)
            .and().eq("modelNumber", modelNumber)
            .and().eq("isactive", Boolean.TRUE)
            .queryForFirst();
        if (registration != null) {
            ToolboxItem toolboxItem = registration.getToolboxItem();
            RegisteredBLETool tool = repo.findRegisteredTool(toolboxItem);
            registration.setRegisteredBLETool(tool);
        }
        return registration;
    }

    /**
     * Returns every active registration, each with its BLE tool looked up one row at a time.
     */
    public final ArrayList getActiveRegistrations() throws SQLException {
        ProductRegistrationRepository repo = this.dataAccess;
        Dao dao = repo.database.getDao(ProductRegistration.class);
        ArrayList list = new ArrayList(dao.queryBuilder()
            .where().eq("isactive", Boolean.TRUE)
            .query());
        for (ProductRegistration reg : (ArrayList<ProductRegistration>) list) {
            ProductRegistration r = reg;
            ProductRegistrationRepository repo2 = repo;
            RegisteredBLETool tool = repo2.findRegisteredTool(r.getToolboxItem());
            r.setRegisteredBLETool(tool);
        }
        return list;
    }

    /**
     * Same filters as findActiveBySerial, but with LIKE on the serial and every match returned. An
     * SQLException is only logged, and the list built so far is returned instead of an error.
     */
    public final ArrayList findBySerialAndProduct(int productId, String serialNumber) {
        ProductRegistrationRepository repo = dataAccess;
        ArrayList result = new ArrayList();
        try {
            Dao dao = repo.database.getDao(ProductRegistration.class);
            List<ProductRegistration> list = dao.queryBuilder()
                .where().like("serialNumber", serialNumber)
                .and().eq("productId", productId)
                .and().eq("isactive", Boolean.TRUE)
                .query();
            result.addAll(list);
            if (!result.isEmpty()) {
                for (ProductRegistration reg : (ArrayList<ProductRegistration>) result) {
                    ToolboxItem toolboxItem = reg.getToolboxItem();
                    RegisteredBLETool tool = repo.findRegisteredTool(toolboxItem);
                    reg.setRegisteredBLETool(tool);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns all rows, inactive ones included, each with its BLE tool attached.
     */
    public final ArrayList getAllRegistrations() throws SQLException {
        ProductRegistrationRepository repo = this.dataAccess;
        Dao dao = repo.database.getDao(ProductRegistration.class);
        ArrayList list = new ArrayList(dao.queryForAll());
        for (ProductRegistration reg : (ArrayList<ProductRegistration>) list) {
            ProductRegistration r = reg;
            ProductRegistrationRepository repo2 = repo;
            RegisteredBLETool tool = repo2.findRegisteredTool(r.getToolboxItem());
            r.setRegisteredBLETool(tool);
        }
        return list;
    }

    /**
     * Returns rows whose toolboxItem column is set, active or not.
     */
    public final ArrayList getRegistrationsWithToolboxItem() throws SQLException {
        ProductRegistrationRepository repo = this.dataAccess;
        Dao dao = repo.database.getDao(ProductRegistration.class);
        ArrayList list = new ArrayList(dao.queryBuilder()
            .where().isNotNull("toolboxItem")
            .query());
        for (ProductRegistration reg : (ArrayList<ProductRegistration>) list) {
            ProductRegistration r = reg;
            ProductRegistrationRepository repo2 = repo;
            RegisteredBLETool tool = repo2.findRegisteredTool(r.getToolboxItem());
            r.setRegisteredBLETool(tool);
        }
        return list;
    }

    /**
     * Gives the newest server timestamp in UTC. On an SQLException it returns the epoch (0 ms) in
     * UTC instead of failing.
     */
    public final DateTime getServerTime() {
        ProductRegistrationRepository repo = this.dataAccess;
        try {
            return repo.getLatestServerTimestamp().toDateTime(DateTimeZone.UTC);
        } catch (SQLException e) {
            e.printStackTrace();
            return new DateTime(0L).toDateTime(DateTimeZone.UTC);
        }
    }

    /**
     * Loads a registration by local id with its tool. A query error is logged and reported as
     * null, the same as no match.
     */
    public final ProductRegistration findById(int registrationId) {
        ProductRegistrationRepository repo = this.dataAccess;
        ProductRegistration registration;
        try {
            Dao dao = repo.database.getDao(ProductRegistration.class);
            registration = (ProductRegistration) dao.queryBuilder()
                .where().eq("id", registrationId)
                .queryForFirst();
            if (registration != null) {
                RegisteredBLETool tool = repo.findRegisteredTool(registration.getToolboxItem());
                registration.setRegisteredBLETool(tool);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            registration = null;
        }
        return registration;
    }

    /**
     * Looks up the stored copy of a registration: local id first (0 means never saved), then
     * server id (-1 means none). Example: id 0 with server id 42 searches by server id 42, while
     * id 5 searches only by id 5 and returns null if that row is gone, without trying the server
     * id.
     */
    public final ProductRegistration findExisting(ProductRegistration registration) {
        if (registration != null) {
            if (registration.getId() != 0) {
                int id = registration.getId();
                return findById(id);
            }
            if (registration.getServerId() != -1) {
                int serverId = registration.getServerId();
                return dataAccess.findRegistrationByServerId(serverId);
            }
        }
        return null;
    }

    /**
     * Finds the registration whose toolbox item matches the tool's model id and serial, with its
     * BLE tool attached. A null tool, no toolbox item or no row all give null. The tool must have
     * a connected model, because its id is read unconditionally.
     */
    public final ProductRegistration findByTool(RegisteredBLETool tool) {
        try {
            ProductRegistration result;
            ProductRegistrationRepository repo;
            String serial;
            ToolboxItem toolboxItem;
            if (tool == null) {
                return null;
            }
            repo = this.dataAccess;
            serial = tool.getSerialNumber();
            {
                ToolboxRepository tbrepo = repo.toolboxRepository;
                ConnectedToolModel ctm = tool.getConnectedToolModel();
                int toolId = ctm.getId();
                toolboxItem = tbrepo.findToolboxItem(toolId, serial);
            }
            if (toolboxItem != null) {
                ToolboxItem item = toolboxItem;
                Dao dao = repo.database.getDao(ProductRegistration.class);
                ProductRegistration reg = (ProductRegistration) dao.queryBuilder()
                    .where().eq("toolboxItem", item)
                    .queryForFirst();
                if (reg != null) {
                    RegisteredBLETool foundTool = repo.findRegisteredTool(reg.getToolboxItem());
                    reg.setRegisteredBLETool(foundTool);
                    result = reg;
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A null server id returns null without querying.
     */
    public final ProductRegistration findByServerId(Integer serverId) {
        Integer registrationId = serverId;
        if (registrationId != null) {
            try {
                int id = registrationId;
                return dataAccess.findRegistrationByServerId(id);
            } catch (Exception e) {
                // SQLException may reach here without being declared; anything else is passed on
                if (!(e instanceof SQLException)) {
                    throw e;
                }
                // A database error is logged and treated as no match.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns registrations with this exact serial and product that are not yet synchronized,
     * active or not, each with its tool attached.
     */
    public final ArrayList findUnsynchronized(int productId, String serialNumber) throws SQLException {
        ProductRegistrationRepository repo = this.dataAccess;
        Dao dao = repo.database.getDao(ProductRegistration.class);
        List obj = dao.queryBuilder()
            .where().eq("serialNumber", serialNumber)
            .and().eq("productId", productId)
            .and().eq("issynchronized", Boolean.FALSE)
            .query();
        ArrayList list = new ArrayList(obj);
        for (ProductRegistration reg : (ArrayList<ProductRegistration>) list) {
            ProductRegistration r = reg;
            ProductRegistrationRepository repo2 = repo;
            RegisteredBLETool tool = repo2.findRegisteredTool(r.getToolboxItem());
            r.setRegisteredBLETool(tool);
        }
        return list;
    }

    /**
     * Applies one registration received from the server to local storage. An active one whose
     * product is known locally is matched by server id, else by active serial when the serial is
     * non-empty. A match gets the server id and is merged; with no match, a blank active row
     * holding only the server id is inserted. The server copy is then applied if it is at least as
     * new as the local one. An inactive one with a server id deletes its local counterpart through
     * persistRegistration.
     */
    public final void syncFromServer(ProductRegistration serverRegistration) {
        ProductRegistrationRepository dataAccess = this.dataAccess;
        if (serverRegistration != null && serverRegistration.isActive()) {
            ToolAssetManager toolModelCatalog = this.toolModelCatalog;
            // The model lookup is done up front; a null model only skips the BLE tool step further
            // on.
            ConnectedToolModel model = toolModelCatalog.findModelByProductId(serverRegistration.getProductId());
            ProductRepository productCatalog = this.productCatalog;
            Integer productId = serverRegistration.getProductId();
            Product product = productCatalog.findProduct(productId);
            ToolStatusReporter localizationHelper = this.localizationHelper;
            // An unknown product skips every local change.
            if (product != null) {
                ProductRegistration registration = dataAccess.findRegistrationByServerId(serverRegistration.getServerId());
                if (registration == null) {
                    if (serverRegistration.getSerialNumber() == null || serverRegistration.getSerialNumber().isEmpty()) {
                    } else {
                        String serialNumber = serverRegistration.getSerialNumber();
                        registration = dataAccess.findActiveRegistrationBySerial(serverRegistration.getProductId(), serialNumber);
                    }
                    if (registration != null) {
                        registration.setServerId(serverRegistration.getServerId());
                        // mergeRegistration reads this row again by its local id, copies this
                        // object's fields, the new server id among them, onto the stored copy, and
                        // saves it.
                        mergeRegistration(registration);
                    } else {
                        // The blank row is inserted now so it gets a local id. Its fields are
                        // filled by the copy below, because its null client timestamp always lets
                        // the server copy through.
                        registration = new ProductRegistration();
                        registration.setActive(true);
                        registration.setSynchronized(false);
                        registration.setServerId(serverRegistration.getServerId());
                        createRegistration(registration);
                    }
                }
                DateTime localClientTimestamp = registration.getClientTimestamp();
                // Applies the server copy when the local row has no client timestamp or the
                // server's is the same or later. Example: local 10:00 with server 10:00 applies;
                // local 10:05 with server 10:00 is skipped; a null server timestamp against a set
                // local one is skipped.
                if (localClientTimestamp == null || serverRegistration.getClientTimestamp() != null && (serverRegistration.getClientTimestamp().isAfter(registration.getClientTimestamp()) || serverRegistration.getClientTimestamp().isEqual(registration.getClientTimestamp()))) {
                    copyRegistration(serverRegistration, registration);
                    registration.setSynchronized(true);
                    if (LinkUtils.isValidDateTime(String.valueOf(serverRegistration.getServerTimestamp()))) {
                        DateTime serverTimestamp = serverRegistration.getServerTimestamp();
                        registration.setServerTimestamp(serverTimestamp);
                    }
                    RegisteredBLETool registeredBleTool = null;
                    RegisteredToolRepository registeredToolRepository = toolStore;
                    // A connected tool gets a matching local BLE tool, created when none is stored yet
                    if (model != null) {
                        if (product.isConnectedTool()) {
                            if (serverRegistration.getSerialNumber() != null && !serverRegistration.getSerialNumber().isEmpty()) {
                                String serialNumber2 = serverRegistration.getSerialNumber();
                                // An existing active tool with this serial and model is reused
                                // before any new one is made.
                                registeredBleTool = registeredToolRepository.findTool(serialNumber2, model, Boolean.TRUE);
                                if (registeredBleTool == null) {
                                    String serviceUuid = model.getBluetoothServiceUuid();
                                    String modelId = model.getAdvertisedBluetoothModelId();
                                    // The service id and advertised model id together choose the
                                    // tool subtype; any other pairing falls back to the generic
                                    // tool.
                                    if (serviceUuid.equalsIgnoreCase("fe20") && BleToolFactory.isPressToolId(modelId)) {
                                        registeredBleTool = new RegisteredBLEPressTool();
                                    } else if (serviceUuid.equalsIgnoreCase("fdea") && BleToolFactory.isSeeScanToolId(modelId)) {
                                        registeredBleTool = new RegisteredBLESeeScanTool();
                                    } else {
                                        registeredBleTool = new RegisteredBLEGenericTool();
                                    }
                                    registeredBleTool.setSerialNumber(serverRegistration.getSerialNumber());
                                    registeredBleTool.setConnectedToolModel(model);
                                    registeredBleTool.setSynchronized(false);
                                    registeredBleTool.setActive(true);
                                    registeredBleTool.setPendingClientTimestamp(DateTime.now());
                                    // Saved first so the tool exists before updateTool links it to
                                    // the registration below.
                                    registeredToolRepository.saveTool(registeredBleTool);
                                }
                            } else {
                                try {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("ServerId", String.valueOf(serverRegistration.getId()));
                                    int modelId = model.getId();
                                    params.put("ModelId", String.valueOf(modelId));
                                    params.put("Culture", localizationHelper.manager.getCulture());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Links the tool to the registration's local id, which was set when the row
                    // was created.
                    if (registeredBleTool != null) {
                        registration.setRegisteredBLETool(registeredBleTool);
                        int registrationId = registration.getId();
                        registeredBleTool.setProductRegistrationId(registrationId);
                        registeredToolRepository.updateTool(registeredBleTool);
                    }
                    registration.setSynchronized(true);
                    // Synchronized is set true again right before the merge, which copies that
                    // flag from this object onto the stored row.
                    mergeRegistration(registration);
                }
            } else {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("ServerId", String.valueOf(serverRegistration.getId()));
                    int pid = serverRegistration.getProductId();
                    params.put("ProductId", String.valueOf(pid));
                    params.put("Culture", localizationHelper.manager.getCulture());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                serverRegistration.getDisplayName();
            }
        } else if (serverRegistration != null && serverRegistration.hasServerId()) {
            int serverId = serverRegistration.getServerId();
            ProductRegistration registration = dataAccess.findRegistrationByServerId(serverId);
            if (registration != null) {
                persistRegistration(registration);
            }
        }
    }

    /**
     * Saves a user change. An inactive registration is deleted through loadTool; an active one is
     * marked synchronized, stamped with the current UTC time as client timestamp, and merged into
     * its stored row.
     */
    public final void updateLocal(ProductRegistration registration) {
        if (!registration.isActive()) {
            loadTool(registration);
            return;
        }
        registration.setSynchronized(true);
        {
            // The fresh client timestamp makes a server copy with an older client timestamp lose
            // the comparison in syncFromServer.
            DateTime now = DateTime.now();
            DateTime utcTimestamp = now.toDateTime(DateTimeZone.UTC);
            registration.setClientTimestamp(utcTimestamp);
        }
        registration.getServerId();
        mergeRegistration(registration);
    }

    /**
     * Writes a registration's values into its stored counterpart, found by local id, then server
     * id, then active product and serial. The synchronized flag is taken from the argument and the
     * server timestamp only when it is valid. The BLE tool is taken only when the argument has
     * one, so a null tool on the argument leaves the counterpart's tool as it is.
     */
    public final void mergeRegistration(ProductRegistration serverRegistration) {
        if (serverRegistration != null) {
            ProductRegistration registration = findExisting(serverRegistration);
            if (registration == null) {
                String serial = serverRegistration.getSerialNumber();
                int productId = serverRegistration.getProductId();
                registration = dataAccess.findActiveRegistrationBySerial(productId, serial);
            }
            copyRegistration(serverRegistration, registration);
            if (registration != null) {
                registration.getId();
                registration.setSynchronized(serverRegistration.isSynchronized());
                if (LinkUtils.isValidDateTime(String.valueOf(serverRegistration.getServerTimestamp()))) {
                    registration.setServerTimestamp(serverRegistration.getServerTimestamp());
                }
                if (serverRegistration.getRegisteredBLETool() != null) {
                    registration.setRegisteredBLETool(serverRegistration.getRegisteredBLETool());
                }
            }
            dataAccess.saveRegistration(registration);
        }
    }

    /** A new registration is posted to the server; the answer is the registration as stored there. */
    public final io.reactivex.rxjava3.core.Observable registerOnServer(ProductRegistration registration) {
        return buildSyncObservable(registration);
    }

    public final io.reactivex.rxjava3.core.Observable uploadRegistration(ProductRegistration registration) {
        return buildSyncObservable(registration);
    }

    /**
     * Chooses the server step by the mode number given to RegistrationOperation: 0 for an inactive
     * registration the server knows, 3 for an active one it knows, and 2 for one without a server
     * id. A null registration gives an empty stream. Observable.just emits a single item, so the
     * step runs once per subscription.
     */
    public final io.reactivex.rxjava3.core.Observable buildSyncObservable(ProductRegistration registration) {
        if (registration != null) {
            if (registration.hasServerId()) {
                if (!registration.isActive()) {
                    registration.getSerialNumber();
                    return io.reactivex.rxjava3.core.Observable.just("").flatMap(new RegistrationOperation(this, registration, 0));
                }
                registration.getSerialNumber();
                return io.reactivex.rxjava3.core.Observable.just("").flatMap(new RegistrationOperation(this, registration, 3));
            }
            registration.getSerialNumber();
            return io.reactivex.rxjava3.core.Observable.just("").concatMap(new RegistrationOperation(this, registration, 2));
        }
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    /**
     * Asks the server whether a tool with this serial and model id is known; the remote call takes
     * the model id first. Errors go to a RemoteErrorConsumer built with 3 before the account
     * manager's retry handler decides on resubscribing. The chain is then turned into the returned
     * completable.
     */
    public final io.reactivex.rxjava3.internal.operators.completable.c_2 validateConnectedTool(String serialNumber, String modelId) {
        ProductRegistrationsRemote remote = this.remoteClient;
        return h6.a_2.b(remote.apiService.get().validateConnectedToolBySerialNumberAndModelId(modelId, serialNumber)
            .concatMap(new androidx.compose.animation.core.x_2(27))
            .doOnError(new RemoteErrorConsumer(remote, 3))
            .retryWhen(syncHelper.retryHandler));
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is. The RuntimeException
        // return type only lets callers write throw rethrow(...), so the compiler sees the method
        // end there.
        throw (T) thrown;
    }
}
