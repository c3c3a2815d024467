/*
 * Backs the edit screen of a registered generic BLE tool. It holds the tool and its product
 * registration, and it reads and writes them through public manager and repository fields that
 * callers assign. syncRegistrationWithServer reloads the registration by product id and serial. If
 * the reloaded registration has a server id, both it and the tool are marked inactive and
 * unsynchronised with a UTC client timestamp and then saved; otherwise the tool is attached to it
 * and loaded. The refresh methods replace the cached tool and registration with their stored
 * copies, and the lifecycle callbacks do nothing.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.activities.GenericToolDetailsCallbacks;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.BleToolOperationsManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.managers.ToolDataManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.GenericSynchronizable;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import java.sql.SQLException;

import listeners.GenericToolDetailsListener;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import app.link.repository.RegisteredToolRepository;

public final class GenericToolEditViewModel extends app.reflect.w_2 implements GenericToolDetailsListener {
    public RegisteredBLEGenericTool genericTool;
    public ProductRegistration registration;
    public ProductRepository productRepository;
    public ProductRegistrationManager registrationManager;
    public RegisteredToolManager genericToolManager;
    public boolean isRegistered;
    public BleScanSource bleScanSource;
    public AccountManager localeManager;
    public RegisteredToolSyncManager syncSource;
    public boolean hasPendingChange;
    public GenericToolDetailsCallbacks activityNavigator;
    public BleToolOperationsManager toolboxManager;
    public ToolDataManager syncQueue;

    /**
     * Required by GenericToolDetailsListener, but it has no effect here.
     */
    @Override
    public final void onDataChanged() {
    }

    public final RegisteredBLEGenericTool getGenericTool() {
        return this.genericTool;
    }

    /** Removes the tool: its registration is marked for removal and left for the cloud sync. */
    public final void deleteTool() throws SQLException {
        // Deletion uses the same path as a sync. When the registration has no server id, that path
        // attaches the tool instead of deactivating anything.
        syncRegistrationWithServer();
    }

    public final void syncRegistrationWithServer() throws SQLException {
        // registration must be non-null here. The serial and product id are read before the reload
        // below overwrites the field.
        String serialNumber = this.registration.getSerialNumber();
        int productId = this.registration.getProductId();
        ProductRegistrationManager productRegistrationManager = this.registrationManager;
        // The reload means the flags are set on the stored row rather than on a possibly stale
        // in-memory copy. A null result leaves registration null and ends the method.
        this.registration = productRegistrationManager.dataAccess.findByProductAndSerial(productId, serialNumber);
        ProductRegistration productRegistration = this.registration;
        if (productRegistration != null) {
            // When the registration has a server id, it is deactivated and flagged unsynchronised
            // instead of being removed locally.
            if (productRegistration.hasServerId()) {
                this.registration.setActive(false);
                this.registration.setSynchronized(false);
                GenericSynchronizable genericSynchronizable = this.registration;
                genericSynchronizable.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                productRegistrationManager.mergeRegistration(this.registration);
                // The tool changes only when a tool was held and the registration's attached tool
                // is generic; a tool of any other type skips this block.
                if (this.genericTool != null && (this.registration.getRegisteredBLETool() instanceof RegisteredBLEGenericTool)) {
                    // After this assignment, getGenericTool returns the deactivated instance from
                    // the registration rather than the one held before.
                    this.genericTool = (RegisteredBLEGenericTool) this.registration.getRegisteredBLETool();
                    this.genericTool.setSynchronized(false);
                    this.genericTool.setActive(false);
                    this.genericTool.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                    RegisteredBLEGenericTool tool = this.genericTool;
                    RegisteredToolRepository toolRepository = this.genericToolManager.databaseManager;
                    try {
                        if (false) {
                            throw (SQLException) null;
                        }
                        RegisteredBLEGenericTool storedTool = (RegisteredBLEGenericTool) toolRepository.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), Boolean.TRUE);
                        if (storedTool != null) {
                            // storedTool is the row that gets updated, and its synchronized flag
                            // is taken from tool, which is false at this point.
                            RegisteredToolManager.copyToolFields(storedTool, tool);
                            storedTool.setSynchronized(tool.isSynchronized());
                            toolRepository.update(storedTool);
                        }
                    } catch (SQLException e) {
                        // A failed lookup or update is only logged, and saveSyncedTool below still
                        // runs.
                        e.printStackTrace();
                    }
                    this.syncSource.saveSyncedTool(this.genericTool);
                }
            } else {
                try {
                    if (false) {
                        throw (SQLException) null;
                    }
                    // When there is no server id, the held tool is attached and loadTool is
                    // called. A SQLException is logged and swallowed.
                    this.registration.setRegisteredBLETool(this.genericTool);
                    productRegistrationManager.loadTool(this.registration);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The argument is a product server id; refreshRegistration passes the registration's product
     * id. A SQLException is logged and becomes a null result.
     */
    public final Product findProductById(int i) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            return this.productRepository.findProductByServerId(i);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the tool's ownership widget shows: its model supports ownership and, when
     * ownerRightsRequired, the user holds owner rights on it.
     */
    public final boolean isOwnershipVisible(boolean ownerRightsRequired) {
        RegisteredBLEGenericTool tool = this.genericTool;
        // A missing tool or model gives false. For example, a model that supports ownership,
        // checked with ownerRightsRequired=false, is visible even when the user has no owner
        // rights.
        return tool != null && tool.getConnectedToolModel() != null && tool.getConnectedToolModel().isSupportsOwnership()
                && (!ownerRightsRequired || tool.isUserHasOwnerRights());
    }

    /**
     * genericTool must be non-null here, as it must be in hasRegistration.
     */
    public final boolean hasPendingOwnershipTransfer() {
        return this.genericTool.getOwnerPendingOwnershipTransferId() != null;
    }

    public final boolean isInBleRange() {
        RegisteredBLETool registeredBLETool = this.genericTool;
        // Returns false when there is no tool. Otherwise it asks the scan source about the tool's
        // MAC address, so bleScanSource must be set whenever a tool is held.
        return registeredBLETool != null && this.bleScanSource.isInRange(registeredBLETool.getMacAddress());
    }

    @Override
    public final void onResume() {
    }

    public final boolean hasRegistration() {
        String serialNumber = this.genericTool.getSerialNumber();
        ConnectedToolModel connectedToolModel = this.genericTool.getConnectedToolModel();
        // True when the manager still finds a row for the tool's serial and model, using the same
        // true flag that refreshTool passes.
        return this.genericToolManager.findTool(serialNumber, connectedToolModel, true) != null;
    }

    /** Replaces genericTool with its stored copy (null when it is gone), as after a cloud sync. */
    public final void refreshTool() {
        if (this.genericTool != null) {
            // If the lookup returns null, genericTool becomes null, and isInBleRange and
            // isOwnershipVisible then return false.
            this.genericTool = this.genericToolManager.findTool(this.genericTool.getSerialNumber(), this.genericTool.getConnectedToolModel(), true);
        }
    }

    public final void refreshRegistration() {
        // Refreshes only when a registration is already held. The new one is looked up by tool
        // rather than by id, and it may come back null.
        if (this.registration != null) {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                ProductRegistration findByTool = this.registrationManager.findByTool(this.genericTool);
                this.registration = findByTool;
                if (findByTool != null) {
                    // The attached product is null if findProductById hits a SQLException.
                    findByTool.setProduct(findProductById(findByTool.getProductId()));
                }
            } catch (SQLException e) {
                // If findByTool throws, the assignment above never runs, so the old registration
                // is kept.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
    }
}
