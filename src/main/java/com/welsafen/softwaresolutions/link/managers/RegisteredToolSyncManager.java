/*
 * Keeps locally stored registered Bluetooth tools and their product registrations in step with the
 * server. syncAllTools pulls the remote tool list in pages, starting from the newest stored server
 * timestamp. syncTool merges one remote tool into the local row and links it to its active product
 * registration in both directions. pushToolToServer sends a stored tool to the server as a create,
 * update or delete request, and applyServerResponse writes a server reply back onto a tool. Most
 * SQLExceptions are printed and swallowed, so failed lookups show up as null results or unchanged
 * rows rather than as errors.
 */
package com.welsafen.softwaresolutions.link.managers;

import app.link.repository.ProductRegistrationRepository;
import app.link.repository.RegisteredToolRepository;
import app.link.repository.ToolboxQuery;
import app.ble.BleToolFactory;
import app.ble.ToolboxDaoFactory;
import app.report.ToolStatusReporter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.welsafen.softwaresolutions.link.dal.remote.BleToolsRemoteSource;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.dal.remote.ListSupplier;
import com.welsafen.softwaresolutions.link.dal.remote.RegisteredToolsFetcher;
import com.welsafen.softwaresolutions.link.dal.remote.RegisteredToolsMapper;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.OwnershipStatusEnum;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolResponseDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class RegisteredToolSyncManager {

    public final RegisteredToolRepository localStore;
    public final ToolStatusReporter settings;
    public final BleToolsRemoteSource remoteStore;
    /**
     * Used only for its retryHandler, which every server request in this class passes to
     * retryWhen.
     */
    public final AccountManager retryPolicy;
    /**
     * Resolves numeric model ids to ConnectedToolModel instances for tools built from server data.
     */
    public final ToolAssetManager modelCatalog;
    /**
     * Holds the product registrations that tool rows point to through productRegistrationId;
     * deleting one is what unregisterTool does.
     */
    public final ProductRegistrationRepository registrationStore;


    public RegisteredToolSyncManager(ProductRegistrationRepository registrationStore,
                                     ToolAssetManager modelCatalog,
                                     RegisteredToolRepository localStore,
                                     ToolStatusReporter settings,
                                     BleToolsRemoteSource remoteStore,
                                     AccountManager retryPolicy) {
        this.localStore = localStore;
        this.remoteStore = remoteStore;
        this.retryPolicy = retryPolicy;
        this.modelCatalog = modelCatalog;
        this.registrationStore = registrationStore;
        this.settings = settings;
    }


    /**
     * Copies identity, address, ownership and pending-transfer fields from src into dest. Firmware
     * version and server timestamp are not copied. dest is always left marked synchronized.
     */
    public static void copyToolState(RegisteredBLETool dest, RegisteredBLETool src) {
        dest.setServerId(src.getServerId());
        dest.setConnectedToolModel(src.getConnectedToolModel());
        dest.setSerialNumber(src.getSerialNumber());
        dest.setMacAddress(src.getMacAddress());
        dest.setConnectedToolServerId(src.getConnectedToolServerId());
        dest.setOwned(src.isOwned());
        dest.setRole(src.getRole());
        dest.setActive(src.isActive());
        dest.setBluetoothAuthKey(src.getBluetoothAuthKey());

        dest.setKeyAlgorithm(src.getKeyAlgorithm());
        dest.setHasPendingOwnershipTransfer(src.isHasPendingOwnershipTransfer());
        dest.setOwnershipStatus(src.getOwnershipStatus());
        dest.setUserHasOwnerRights(src.isUserHasOwnerRights());
        dest.setUserPendingOwnershipTransferId(src.getUserPendingOwnershipTransferId());
        dest.setUserPendingOwnershipTransferDateCreated(src.getUserPendingOwnershipTransferDateCreated());
        dest.setOwnerPendingOwnershipTransferId(src.getOwnerPendingOwnershipTransferId());
        dest.setOwnerPendingOwnershipTransferDateCreated(src.getOwnerPendingOwnershipTransferDateCreated());
        dest.setOwnerPendingOwnershipTransferCreatedBy(src.getOwnerPendingOwnershipTransferCreatedBy());


        // dest's client timestamp is replaced only when the validator accepts the text of src's
        // value; otherwise dest keeps its earlier timestamp rather than being cleared.
        if (LinkUtils.isValidDateTime(String.valueOf(src.getClientTimestamp())))
            dest.setClientTimestamp(src.getClientTimestamp().toDateTime(DateTimeZone.UTC));

        if (LinkUtils.isValidDateTime(String.valueOf(src.getLastConnectedTimestamp())))
            dest.setLastConnectedTimestamp(src.getLastConnectedTimestamp().toDateTime(DateTimeZone.UTC));

        dest.setSynchronized(true);
    }

    /**
     * Writes a server reply onto localTool in place and leaves it untouched when responseDTO is
     * null. Unlike copyToolState, it also sets the firmware version and the server timestamp, and
     * it takes the model from modelCatalog by the reply's model id.
     */
    public void applyServerResponse(RegisteredBLETool localTool, RegisteredBLEToolResponseDTO responseDTO) {
        if (responseDTO != null) {
            localTool.setServerId(responseDTO.getId());
            localTool.setConnectedToolServerId(responseDTO.getConnectedToolId());

            int typeId = responseDTO.getConnectedToolModelId();
            ConnectedToolModel model = modelCatalog.findModelById(typeId);
            localTool.setConnectedToolModel(model);

            localTool.setSerialNumber(responseDTO.getSerialNumber());
            localTool.setFirmwareVersion(responseDTO.getFirmwareVersion());
            localTool.setBluetoothAuthKey(responseDTO.getBluetoothAuthKey());
            localTool.setMacAddress(responseDTO.getMacAddress());

            localTool.setOwned(responseDTO.isOwned());
            localTool.setRole(responseDTO.getRole());
            localTool.setActive(responseDTO.isActive());


            localTool.setKeyAlgorithm(responseDTO.getKeyAlgorithm());
            localTool.setHasPendingOwnershipTransfer(responseDTO.isHasPendingOwnershipTransfer());
            // The server sends ownership status in a raw form that the enum's companion converts
            // before it is stored.
            localTool.setOwnershipStatus(OwnershipStatusEnum.Companion.toOwnershipStatusEnum(responseDTO.getOwnershipStatus()));
            localTool.setUserHasOwnerRights(responseDTO.isUserHasOwnerRights());

            // A missing pending-transfer object clears all its fields to null, so a transfer the
            // server no longer reports does not remain on the local tool.
            if (responseDTO.getUserPendingOwnershipTransfer() != null) {
                localTool.setUserPendingOwnershipTransferId(responseDTO.getUserPendingOwnershipTransfer().getId());
                localTool.setUserPendingOwnershipTransferDateCreated(responseDTO.getUserPendingOwnershipTransfer().getDateCreated());
            } else {
                localTool.setUserPendingOwnershipTransferId(null);
                localTool.setUserPendingOwnershipTransferDateCreated(null);
            }

            if (responseDTO.getOwnerPendingOwnershipTransfer() != null) {
                localTool.setOwnerPendingOwnershipTransferId(responseDTO.getOwnerPendingOwnershipTransfer().getId());
                localTool.setOwnerPendingOwnershipTransferDateCreated(responseDTO.getOwnerPendingOwnershipTransfer().getDateCreated());
                localTool.setOwnerPendingOwnershipTransferCreatedBy(responseDTO.getOwnerPendingOwnershipTransfer().getCreatedBy());
            } else {
                localTool.setOwnerPendingOwnershipTransferId(null);
                localTool.setOwnerPendingOwnershipTransferDateCreated(null);
                localTool.setOwnerPendingOwnershipTransferCreatedBy(null);
            }


            // Each timestamp is parsed only when it passes validation, and an invalid one leaves
            // the old value in place. The server's dateModified becomes the tool's server
            // timestamp, which syncAllTools later reads back as its starting point.
            if (LinkUtils.isValidDateTime(responseDTO.getLastConnectedTimestamp()))
                localTool.setLastConnectedTimestamp(DateTime.parse(responseDTO.getLastConnectedTimestamp()).withZone(DateTimeZone.UTC));

            if (LinkUtils.isValidDateTime(responseDTO.getClientTimestamp()))
                localTool.setClientTimestamp(DateTime.parse(responseDTO.getClientTimestamp()).withZone(DateTimeZone.UTC));

            if (LinkUtils.isValidDateTime(responseDTO.getDateModified()))
                localTool.setServerTimestamp(DateTime.parse(responseDTO.getDateModified()).toDateTime(DateTimeZone.UTC));

            localTool.setSynchronized(true);
        }
    }


    /**
     * Deletes the product registration that matches the tool's product id and serial. The tool row
     * itself is not deleted here, and a tool without a model is ignored.
     */
    public void unregisterTool(RegisteredBLETool localTool) {
        if (localTool == null || localTool.getConnectedToolModel() == null) {
            return;
        }

        try {
            // The repository methods don't declare SQLException; this lets the handler below compile
            if (false) {
                throw (SQLException) null;
            }
            String serialNumber = localTool.getSerialNumber();
            int productId = localTool.getConnectedToolModel().getProductId();

            // The lookup key is the product id of the tool's model paired with the serial number.
            ProductRegistration registration = registrationStore.findActiveRegistrationBySerial(productId, serialNumber);
            registrationStore.deleteRegistration(registration);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same query against every tool DAO and concatenates the results. Unlike the other
     * lookups here, it passes SQLException on to the caller.
     */
    public ArrayList<RegisteredBLETool> getUnsyncedTools() throws SQLException {
        ToolboxQuery queries = localStore.queries;
        ArrayList<RegisteredBLETool> list = new ArrayList<>();
        // Unsynchronized tools that carry a client or pending client timestamp, from every DAO
        for (Dao dao : (ArrayList<Dao>) ToolboxDaoFactory.getBleToolDaos(queries.helper)) {
            Where where = dao.queryBuilder().where();
            // The column names are raw strings and must match the stored column names exactly; the
            // outer and() combines the synchronized test with the or() of the two timestamp tests.
            list.addAll(where.and(where.eq("issynchronized", Boolean.FALSE),
                    where.or(where.isNotNull("clientTimestamp"), where.isNotNull("pendingClientTimestamp"))).query());
        }
        return list;
    }

    /**
     * Looks up the model first, then asks the repository for a tool with this serial and model,
     * passing null as the third argument. It returns null when the repository throws.
     */
    public RegisteredBLETool createToolForModel(int typeId, String serialNumber) {
        ConnectedToolModel model = modelCatalog.findModelById(typeId);
        try {
            if (false) {
                throw (SQLException) null;
            }
            return localStore.findGenericTool(serialNumber, model, null);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null id or a query error. It queries the DAOs in order and keeps the
     * first hit; for example, with three DAOs and a match in the second, the third is iterated but
     * not queried.
     */
    public RegisteredBLETool findToolByConnectedId(Integer connectedToolId) {
        RegisteredBLETool tool = null;
        if (connectedToolId != null) {
            RegisteredToolRepository repository = localStore;
            try {
                Iterator iterator = ToolboxDaoFactory.getBleToolDaos(repository.queries.helper).iterator();
                RegisteredBLETool found = null;
                while (iterator.hasNext()) {
                    Dao dao = (Dao) iterator.next();
                    if (found == null) {
                        found = (RegisteredBLETool) dao.queryBuilder().where().eq("connectedToolId", connectedToolId)
                                .queryForFirst();
                    }
                }
                tool = found;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return tool;
    }

    // =========================
    // Sync Methods
    // =========================

    // Fetches the entire tool list from the server, one page at a time
    public io.reactivex.rxjava3.core.Observable syncAllTools(boolean isDiagnosticRequest) {
        DateTime originDate;
        try {
            // The fetch starts from the newest server timestamp already stored, so only records
            // changed since then are requested.
            originDate = localStore.getLatestServerTimestamp();
        } catch (SQLException e) {
            e.printStackTrace();
            // When the stored timestamp cannot be read, the start falls back to instant zero in
            // UTC, which requests the full history.
            originDate = new DateTime(0L).toDateTime(DateTimeZone.UTC);
        }

        // range supplies page numbers 1, 2, 3 and so on; concatMap requests them one at a time in
        // order, and takeUntil stops at the first page its predicate accepts, keeping that page.
        // collect then merges every page into one list that is emitted once, so the two handlers
        // after retryWhen each run a single time. Because retryWhen sits after collect, a retry
        // subscribes again from page 1.
        return io.reactivex.rxjava3.core.Observable.range(1, Integer.MAX_VALUE)
                .concatMap(new RegisteredToolsFetcher(remoteStore, isDiagnosticRequest, originDate))
                .takeUntil(new RegisteredToolsMapper(remoteStore, 3))
                .collect(new ListSupplier(2), new RemoteResponseMapper(10))
                .toObservable()
                .retryWhen(retryPolicy.retryHandler)
                .map(new ToolSyncHandler(this, 3))
                .doOnNext(new ToolSyncHandler(this, 4));
    }

    // Merges a tool received from the server into the local store and its product registration
    public void syncTool(RegisteredBLETool remoteTool, boolean includesServerDate) {
        // A remote tool without a serial number or model cannot be matched to a local row, so it
        // is ignored.
        if (remoteTool == null || remoteTool.getSerialNumber() == null || remoteTool.getConnectedToolModel() == null) {
            return;
        }

        RegisteredBLETool localTool;
        try {
            // The match by server id is tried first; the serial-and-model lookup is the fallback,
            // used when no row carries this server id or the lookup failed.
            localTool = localStore.findToolByServerId(remoteTool);
        } catch (SQLException e) {
            e.printStackTrace();
            localTool = null;
        }
        if (localTool == null) {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                localTool = localStore.findGenericTool(remoteTool.getSerialNumber(), remoteTool.getConnectedToolModel(), true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        // An inactive remote tool never changes local data except through unregistering, and that
        // happens only when the two rows share a server id.
        if (!remoteTool.isActive()) {
            if (localTool != null && remoteTool.getServerId() == localTool.getServerId()) {
                //If tool is unregistered remotely, then delete it locally.
                unregisterTool(localTool);
            }
            return;
        } else if (localTool != null && !localTool.isActive()) {
            return;
        }

        // The model is resolved again from the catalog. When the catalog has no model for this id,
        // nothing is written to the store or the registrations.
        int modelId = remoteTool.getConnectedToolModel().getId();
        ConnectedToolModel model = modelCatalog.findModelById(modelId);

        ToolStatusReporter settings = this.settings;
        ProductRegistrationRepository productRegistrationStore = registrationStore;


        if (model != null) {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                String newSerial = remoteTool.getSerialNumber();
                int modelProductId = remoteTool.getConnectedToolModel().getProductId();
                // Only a tool that has an active product registration for its product id and
                // serial is stored or updated locally.
                ProductRegistration newReg = productRegistrationStore.findActiveRegistrationBySerial(modelProductId, newSerial);
                if (newReg == null) {
                    try {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("ServerId", String.valueOf(remoteTool.getServerId()));
                        data.put("ModelId", String.valueOf(remoteTool.getConnectedToolModel().getServerId()));
                        data.put("Culture", settings.localeProvider.getCultureCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (localTool == null) {
                    int productId = newReg.getId();
                    RegisteredBLETool newTool = BleToolFactory.createRegisteredTool(model);
                    copyToolState(newTool, remoteTool);
                    newTool.setActive(true);
                    newTool.setSynchronized(true);
                    newTool.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                    newTool.setProductRegistrationId(productId);

                    try {
                        if (false) {
                            throw (SQLException) null;
                        }
                        localStore.saveTool(newTool);
                        Objects.toString(newTool.getToolType());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    newReg.setRegisteredBLETool(newTool);
                    productRegistrationStore.saveRegistration(newReg);
                } else {
                    // The server id and the registration link are always refreshed, whichever side
                    // has the newer client timestamp.
                    localTool.setServerId(remoteTool.getServerId());
                    localTool.setProductRegistrationId(newReg.getId());


                    // Remote identity fields win when the local tool has no client timestamp, or
                    // when the remote one is the same or later. For example, local 10:00 and
                    // remote 10:05 copies the remote state, while remote 09:59 keeps the local
                    // values, and so does a remote null against any local value.
                    if (localTool.getClientTimestamp() == null || (remoteTool.getClientTimestamp() != null &&
                            (remoteTool.getClientTimestamp().isAfter(localTool.getClientTimestamp()) ||
                                    (remoteTool.getClientTimestamp().isEqual(localTool.getClientTimestamp()))))) {
                        // The server timestamp is copied only when the caller says the remote tool
                        // carries one, since copyToolState never copies it.
                        if (includesServerDate) {
                            localTool.setServerTimestamp(remoteTool.getServerTimestamp());
                            Objects.toString(localTool.getSerialNumber());
                            Objects.toString(localTool.getServerTimestamp());
                        }
                        localTool.setSynchronized(true);
                        copyToolState(localTool, remoteTool);
                    }

                    // Ownership and pending-transfer fields are overwritten whatever the
                    // timestamps say, so the server's ownership state always replaces the local
                    // one.
                    localTool.setKeyAlgorithm(remoteTool.getKeyAlgorithm());
                    localTool.setHasPendingOwnershipTransfer(remoteTool.isHasPendingOwnershipTransfer());
                    localTool.setOwnershipStatus(remoteTool.getOwnershipStatus());
                    localTool.setUserHasOwnerRights(remoteTool.isUserHasOwnerRights());
                    localTool.setUserPendingOwnershipTransferId(remoteTool.getUserPendingOwnershipTransferId());
                    localTool.setUserPendingOwnershipTransferDateCreated(remoteTool.getUserPendingOwnershipTransferDateCreated());
                    localTool.setOwnerPendingOwnershipTransferId(remoteTool.getOwnerPendingOwnershipTransferId());
                    localTool.setOwnerPendingOwnershipTransferDateCreated(remoteTool.getOwnerPendingOwnershipTransferDateCreated());
                    localTool.setOwnerPendingOwnershipTransferCreatedBy(remoteTool.getOwnerPendingOwnershipTransferCreatedBy());

                    // The tool row is updated first, then the registration is saved pointing at
                    // it, the same order as in the creation branch.
                    localStore.updateTool(localTool);
                    newReg.setRegisteredBLETool(localTool);
                    productRegistrationStore.saveRegistration(newReg);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                HashMap<String, String> data = new HashMap<>();
                data.put("ServerId", String.valueOf(remoteTool.getId()));
                data.put("ModelId", String.valueOf(remoteTool.getConnectedToolModel().getServerId()));
                data.put("Culture", settings.localeProvider.getCultureCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Runs only for a tool found at the start; a row created above leaves localTool null and
        // skips this check. A matched tool with no active registration for its product id and
        // serial is passed to unregisterTool.
        if (localTool != null && localTool.getConnectedToolModel() != null) {
            ProductRegistration productRegistration = null;
            String productSerial = localTool.getSerialNumber();
            int modelProductId = localTool.getConnectedToolModel().getProductId();
            try {
                if (false) {
                    throw (SQLException) null;
                }
                productRegistration = registrationStore.findActiveRegistrationBySerial(modelProductId, productSerial);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (productRegistration == null) {
                unregisterTool(localTool);
            }
        }
    }


    /**
     * Finds the stored row with the same serial and model, copies the tool's state onto it and
     * updates it. When no stored row matches, nothing is written.
     */
    public void saveSyncedTool(RegisteredBLETool tool) {

        try {
            if (false) {
                throw (SQLException) null;
            }
            RegisteredBLETool localTool = localStore.findGenericTool(tool.getSerialNumber(), tool.getConnectedToolModel(), true);

            if (localTool != null) {
                copyToolState(localTool, tool);
                // copyToolState always marks the row synchronized, so this line restores the
                // caller's own flag, and that flag is what gets stored.
                localTool.setSynchronized(tool.isSynchronized());
                localStore.updateTool(localTool);
                Objects.toString(tool.getSerialNumber());
                Objects.toString(tool.getServerId());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inactive tools are unregistered. Active ones are marked synchronized before saveSyncedTool,
     * so the stored row ends up synchronized, because saveSyncedTool keeps the caller's flag.
     */
    public void reconcileTool(RegisteredBLETool localTool) {
        if (!localTool.isActive()) {
            Objects.toString(localTool.getSerialNumber());
            unregisterTool(localTool);
            return;
        }
        Objects.toString(localTool.getServerId());
        localTool.setSynchronized(true);
        saveSyncedTool(localTool);
    }

    /** The tool sync's step for one stored tool: the same push as pushToolToServer. */
    public io.reactivex.rxjava3.core.Observable sync(RegisteredBLETool tool) {
        return pushToolToServer(tool);
    }

    // Pushes a local tool to the server: creates, updates or deletes its registration
    public io.reactivex.rxjava3.core.Observable pushToolToServer(RegisteredBLETool unsyncedLocalTool) {
        // A null tool, or one with no suitable stored row, yields an empty Observable, so callers
        // must handle completion without any items. The request kind depends on whether the tool
        // has a server id and whether it is active.
        if (unsyncedLocalTool != null) {
            String clientTimestamp = "";
            // Update or delete an existing record
            if (unsyncedLocalTool.hasServerID()) {
                if (!unsyncedLocalTool.isActive()) {
                    Objects.toString(unsyncedLocalTool.getSerialNumber());
                    // The delete uses the stored row found with false as the third argument, and
                    // that row's server id, not the argument's.
                    RegisteredBLETool localTool = localStore.findGenericTool(unsyncedLocalTool.getSerialNumber(), unsyncedLocalTool.getConnectedToolModel(), false);
                    // doOnError comes before retryWhen, so its handler sees every failed attempt,
                    // including attempts that are later retried.
                    return localTool != null && localTool.hasServerID() ? remoteStore.apiClient.getService().deleteRegisteredBLETool(localTool.getServerId())
                            .doOnError(new RegisteredToolsMapper(remoteStore, 2))
                            .retryWhen(retryPolicy.retryHandler)
                            .map(new ToolResponseHandler(this, localTool, 1))
                            .doOnNext(new ToolSyncHandler(this, 1)) : io.reactivex.rxjava3.core.Observable.empty();
                }
                Objects.toString(unsyncedLocalTool.getSerialNumber());
                // Update requests are built from the stored row found with true as the third
                // argument, not from the caller's object.
                RegisteredBLETool localTool = localStore.findGenericTool(unsyncedLocalTool.getSerialNumber(), unsyncedLocalTool.getConnectedToolModel(), true);
                if (localTool != null && localTool.hasServerID()) {
                    // Missing timestamps are sent as empty strings. The client timestamp prefers
                    // clientTimestamp and falls back to pendingClientTimestamp; for example, a row
                    // with only a pending value sends that value in UTC.
                    String lastConnectedTimestamp = localTool.getLastConnectedTimestamp() != null
                            ? String.valueOf(new DateTime(localTool.getLastConnectedTimestamp(), DateTimeZone.UTC)) : "";
                    if (localTool.getClientTimestamp() != null) {
                        clientTimestamp = String.valueOf(new DateTime(localTool.getClientTimestamp(), DateTimeZone.UTC));
                    } else if (localTool.getPendingClientTimestamp() != null) {
                        clientTimestamp = String.valueOf(localTool.getPendingClientTimestamp().toDateTime(DateTimeZone.UTC));
                    }
                    // The request carries the model's local id, together with serial, timestamps,
                    // firmware, MAC address, ownership and role taken from the stored row.
                    RegisteredBLEToolRequestDTO requestDTO = new RegisteredBLEToolRequestDTO(localTool.getConnectedToolModel().getId(),
                            localTool.getSerialNumber(), lastConnectedTimestamp, clientTimestamp, localTool.getFirmwareVersion(),
                            localTool.getMacAddress(), localTool.isOwned(), localTool.getRole());
                    return remoteStore.apiClient.getService().updateRegisteredBLETool(localTool.getServerId(), requestDTO)
                            .doOnError(new RegisteredToolsMapper(remoteStore, 1))
                            .retryWhen(retryPolicy.retryHandler)
                            .map(new ToolResponseHandler(this, localTool, 2))
                            .doOnNext(new ToolSyncHandler(this, 2));
                }
                return io.reactivex.rxjava3.core.Observable.empty();

            }

            // Create a new record
            else {
                Objects.toString(unsyncedLocalTool.getSerialNumber());
                // A create is sent only when the stored row still has no server id, so a row that
                // gained one since it was queued is skipped.
                RegisteredBLETool localTool = localStore.findGenericTool(unsyncedLocalTool.getSerialNumber(), unsyncedLocalTool.getConnectedToolModel(), true);

                if (localTool != null && !localTool.hasServerID()) {
                    String lastConnectedTimestamp = localTool.getLastConnectedTimestamp() != null
                            ? String.valueOf(new DateTime(localTool.getLastConnectedTimestamp(), DateTimeZone.UTC)) : "";
                    if (localTool.getClientTimestamp() != null) {
                        clientTimestamp = String.valueOf(localTool.getClientTimestamp().toDateTime(DateTimeZone.UTC));
                    } else if (localTool.getPendingClientTimestamp() != null) {
                        clientTimestamp = String.valueOf(localTool.getPendingClientTimestamp().toDateTime(DateTimeZone.UTC));
                    }
                    RegisteredBLEToolRequestDTO requestDTO = new RegisteredBLEToolRequestDTO(localTool.getConnectedToolModel().getId(),
                            localTool.getSerialNumber(), lastConnectedTimestamp, clientTimestamp, localTool.getFirmwareVersion(),
                            localTool.getMacAddress(), localTool.isOwned(), localTool.getRole());
                    // The reply reaches applyServerResponse-style handling only through
                    // ToolResponseHandler built with this manager and the stored row, so the
                    // server id it returns lands on that row.
                    return remoteStore.apiClient.getService().createRegisteredBLETool(requestDTO)
                            .doOnError(new RegisteredToolsMapper(remoteStore, 0))
                            .retryWhen(retryPolicy.retryHandler)
                            .map(new ToolResponseHandler(this, localTool, 0))
                            .doOnNext(new ToolSyncHandler(this, 0));
                }
                return io.reactivex.rxjava3.core.Observable.empty();

            }
        } else {
            return io.reactivex.rxjava3.core.Observable.empty();
        }
    }
}
