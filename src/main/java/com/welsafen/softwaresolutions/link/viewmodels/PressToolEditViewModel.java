/*
 * Backs the edit screen of a registered BLE press tool, holding the press tool and its
 * registration and using repository and manager fields that callers assign. syncRegistration
 * reloads the registration by product id and serial. It then either deactivates the registration
 * and the tool with UTC timestamps or, when there is no server id, attaches the tool and loads it.
 * The overrides d and i fetch a product by server id and reload the registration by its database
 * id. refreshPressTool and hasRegistration look the tool up by model and serial.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.ToolDataManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class PressToolEditViewModel extends androidx.compose.foundation.lazy.staggeredgrid.i_2 {
    public ProductRegistration registration;
    public RegisteredBLEPressTool pressTool;
    public BleScanSource bleManager;
    /**
     * Used for lookups by model and serial; pressToolManager, which has the same type, is used for
     * saves.
     */
    public PressToolRepository toolLookup;
    public ToolDataManager toolDataManager;
    public ProductRepository productRepository;
    public ProductRegistrationManager registrationManager;
    public boolean isActive;
    public boolean isOwned;
    public boolean isSynced;
    public PressToolRepository pressToolManager;
    public AccountManager localeManager;
    // The details screen's status manager (its ToolListManager) and sync worker.
    public Object toolStatusManager;
    public Object syncManager;

    public PressToolEditViewModel(ProductRepository productRepository2, ProductRegistrationManager productRegistrationManager, AccountManager localeManager2, ProductCategoryRepository productCategoryRepository) {
        // The arguments go only to the superclass. This class's own productRepository,
        // registrationManager and localeManager fields stay null until assigned.
        super(productRepository2, productRegistrationManager, localeManager2, productCategoryRepository);
    }

    @Override
    public final Product d(int i) {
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

    @Override
    public final void onResume() {
    }

    @Override
    public final void i() {
        ProductRegistration productRegistration = this.registration;
        if (productRegistration != null) {
            ProductRegistration findById = this.registrationManager.findById(productRegistration.getId());
            this.registration = findById;
            if (findById != null) {
                findById.setProduct(d(findById.getProductId()));
            }
        }
    }

    public final void syncRegistration() throws SQLException {
        // registration must be non-null. The serial and product id are read before the reload
        // overwrites the field.
        String serialNumber = this.registration.getSerialNumber();
        int productId = this.registration.getProductId();
        ProductRegistrationManager productRegistrationManager = this.registrationManager;
        this.registration = productRegistrationManager.dataAccess.findByProductAndSerial(productId, serialNumber);
        ProductRegistration productRegistration = this.registration;
        if (productRegistration != null) {
            // With a server id, this deactivates the registration, marks it unsynchronised, merges
            // it, then deactivates the press tool; the return skips the attach path below.
            if (productRegistration.hasServerId()) {
                this.registration.setActive(false);
                this.registration.setSynchronized(false);
                this.registration.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                ProductRegistration currentRegistration = this.registration;
                try {
                    if (false) {
                        throw (SQLException) null;
                    }
                    // A merge failure is logged and execution continues, so the tool below is
                    // still deactivated. In the generic edit model the merge is not caught.
                    productRegistrationManager.mergeRegistration(currentRegistration);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (this.pressTool != null) {
                    // The registration's attached tool must be a non-null press tool here, because
                    // it is cast and then written to.
                    this.pressTool = (RegisteredBLEPressTool) this.registration.getRegisteredBLETool();
                    this.pressTool.setSynchronized(false);
                    this.pressTool.setActive(false);
                    this.pressTool.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                    // Saved through pressToolManager, not toolLookup.
                    this.pressToolManager.savePressTool(this.pressTool);
                }
                return;
            }
            try {
                if (false) {
                    throw (SQLException) null;
                }
                // Without a server id, the held press tool is attached and loadTool is called.
                // Failures are only logged.
                this.registration.setRegisteredBLETool(this.pressTool);
                productRegistrationManager.loadTool(this.registration);
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void onStart() {
    }

    public final boolean isInBleRange() {
        RegisteredBLETool registeredBLETool = this.pressTool;
        // Returns false without a tool. Otherwise the answer comes from bleManager for the tool's
        // MAC address.
        return registeredBLETool != null && this.bleManager.isInRange(registeredBLETool.getMacAddress());
    }

    /** Whether the press tool is in Bluetooth range, as the PT10 screen orders its containers. */
    public final boolean isPressToolInRange() {
        return isInBleRange();
    }

    /**
     * False when there is no tool: refreshPressTool leaves none once its row is gone.
     */
    public final boolean hasRegistration() {
        if (this.pressTool == null) {
            return false;
        }
        String serialNumber = this.pressTool.getSerialNumber();
        ConnectedToolModel connectedToolModel = this.pressTool.getConnectedToolModel();
        // This findTool takes the model first and the serial second.
        return this.toolLookup.findTool(connectedToolModel, serialNumber) != null;
    }

    public final void refreshPressTool() {
        RegisteredBLETool registeredBLETool = this.pressTool;
        if (registeredBLETool != null) {
            String serialNumber = registeredBLETool.getSerialNumber();
            ConnectedToolModel connectedToolModel = this.pressTool.getConnectedToolModel();
            // If no row is found, pressTool becomes null, and isInBleRange then returns false too.
            this.pressTool = this.toolLookup.findTool(connectedToolModel, serialNumber);
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
    }
}
