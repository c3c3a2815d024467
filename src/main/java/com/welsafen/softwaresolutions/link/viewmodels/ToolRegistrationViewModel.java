/*
 * Backs the tool registration screen. Field edits go straight into the ProductRegistration it
 * holds. registerTool first checks for a duplicate serial and model and for a blank serial. A tool
 * model that was not cloud-registered during production goes to the local chain in
 * showRegistrationDialog; otherwise the tool is validated through the registration manager. Both
 * paths work on the io scheduler and report on the main thread through observers given this view
 * model and the callback. The registration, product and managers must be set first, because most
 * methods dereference them without checks.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.model.BLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.ToolLockingObserver;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.Locale;

import org.joda.time.DateTime;

import callbacks.RegistrationCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;

public final class ToolRegistrationViewModel implements ToolRegistrationContract {
    public ProductRegistration registration;
    public boolean ready;
    /**
     * When present, gives the name and is the base of the tool record that RegistrationStep
     * builds.
     */
    public BLEGenericTool genericTool;
    public ConnectedToolModel connectedToolModel;
    public Product product;
    public RegisteredToolManager registeredToolManager;
    public RegisteredToolSyncManager toolStatusManager;
    public ProductRegistrationManager productRegistrationManager;
    public ToolAssetManager connectedToolManager;
    public ProductRepository productManager;
    public String registrationSource;

    public ToolboxApplication application;
    public AccountManager localeManager;
    public LocaleModel localeModel;
    /**
     * The validation observer. A new validation starts only when none is pending.
     */
    public ToolLockingObserver disposable;

    @Override
    public ConnectedToolModel getConnectedToolModel2() {
        return connectedToolModel;
    }

    @Override
    public String getName() {
        // The scanned device name comes before the product name, and the result is null when
        // neither exists.
        if (genericTool != null) {
            return genericTool.getDeviceName();
        } else if (product != null) {
            return product.getProductName();
        }
        return null;
    }

    @Override
    public String getThumbnailPath() {
        if (product != null) {
            // Prefers the local thumbnail copy and falls back to the remote URL.
            if (product.getThumbnailLocalUrl() != null) {
                return product.getThumbnailLocalUrl();
            } else {
                return product.getThumbnailUrl();
            }
        }
        return null;
    }

    @Override
    public float getValue() {
        return registration.getToolValue();
    }

    @Override
    public String getCurrencyCode() {
        // The currency comes from the account locale through LocaleModel, not from the currency
        // stored on the registration.
        Locale locale = localeManager.getLocale();


        return localeModel.getCurrency(locale);
    }

    @Override
    public boolean isEditable() {
        // Reported as not editable and not locked, whatever the state.
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getDescription() {
        return registration.getUserDescription();
    }

    @Override
    public DateTime getPurchasedDate2() {
        return registration.getPurchasedDate();
    }

    @Override
    public String getRegistrationSource() {
        return registrationSource;
    }

    @Override
    public String getSerialNumber2() {
        return registration.getSerialNumber();
    }

    @Override
    public String getModelNumber2() {
        return registration.getModelNumber();
    }

    @Override
    public String getPlaceOfPurchase2() {
        return registration.getPlaceOfPurchase();
    }

    @Override
    public Product getProduct() {
        return product;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setValueCurrency(String currency) {
        // All setters write straight into registration, so it must not be null.
        registration.setToolValueCurrency(currency);
    }

    @Override
    public void setToolValue2(float value) {
        registration.setToolValue(value);
    }

    @Override
    public void setDescription(String theDesc) {
        registration.setUserDescription(theDesc);
    }

    @Override
    public void setPurchasedDate2(DateTime date) {
        registration.setPurchasedDate(date);
    }

    @Override
    public void setPlaceOfPurchase2(String place) {
        registration.setPlaceOfPurchase(place);
    }

    @Override
    public void setSerialNumber2(String serial) {
        registration.setSerialNumber(serial);
    }

    @Override
    public void setModelNumber2(String model) {
        registration.setModelNumber(model);
    }

    @Override
    public ProductRegistration getRegistration() {
        // For a tool that supports ownership, the stored copy is returned with its product
        // attached. When no tool, no ownership support or no stored copy exists, the in-memory
        // registration is returned.
        RegisteredBLETool pressTool = registration.getRegisteredBLETool();
        if (pressTool != null) {
            ConnectedToolModel con =
                    pressTool.getConnectedToolModel();

            if (con != null && con.isSupportsOwnership()) {
                ProductRegistration nonLeakedRegistration = null;
                try {
                    // findExisting() declares no SQLException; this keeps the catch clause legal
                    if (false) {
                        throw (SQLException) null;
                    }
                    nonLeakedRegistration = productRegistrationManager.findExisting(registration);
                    if (nonLeakedRegistration != null) {
                        // The product is found by server id, using the stored registration's
                        // product id.
                        nonLeakedRegistration.setProduct(productManager.findProductByServerId(nonLeakedRegistration
                                .getProductId()));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (nonLeakedRegistration != null) {
                    return nonLeakedRegistration;
                }
            }
        }
        return registration;
    }

    @Override
    public Locale getLocale() {
        return localeManager.getLocale();
    }

    @Override
    public void registerTool(final RegistrationCallback callback) {

        // Used only when connectedToolModel is null or was cloud-registered during production.
        ConnectedToolModel connectedToolManager = this.connectedToolManager
                .findModelByProductId(product.getServerId());

        try {
            // The duplicate lookup runs before the blank-serial check, so it also runs with an
            // empty serial.
            if (productRegistrationManager.findByLikeSerialAndModel(registration.getSerialNumber(),
                    registration.getModelNumber()) != null) {
                callback.showError(LinkUtils.getLocalizedResources(application).getString
                        (R.string.this_tool_is_already_registered));
            } else if (LinkUtils.isNullOrEmpty(registration.getSerialNumber())) {
                callback.showError(LinkUtils.getLocalizedResources(application).getString(R.string
                        .please_enter_a_valid_serial_number));
            } else if (connectedToolModel != null &&
                    !connectedToolModel.isCloudRegisteredDuringProduction()) {
                showRegistrationDialog(callback);
            } else if (connectedToolManager != null &&
                    !connectedToolManager.isCloudRegisteredDuringProduction()) {
                showRegistrationDialog(callback);
            } else {


                // Repeated calls while a validation is pending start nothing new.
                if (disposable == null || disposable.isDisposed()) {
                    disposable = new ToolLockingObserver(this, callback, 1);

                    io.reactivex.rxjava3.internal.operators.completable.h_2 subscribed =
                            productRegistrationManager.validateConnectedTool
                                    (registration.getSerialNumber(), registration.getModelNumber())
                                    .e(Schedulers.io());
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    io.reactivex.rxjava3.internal.operators.completable.h_2 observed =
                            new io.reactivex.rxjava3.internal.operators.completable.h_2(subscribed,
                                    mainThread, 0);
                    CleanupTask cleanup = new CleanupTask(this, 9);
                    new io.reactivex.rxjava3.internal.operators.completable.a_2(observed, cleanup, 1)
                            .c(disposable);

                }


            }
        } catch (SQLException e) {
            // A SQLException from the checks above shows a generic try-again message.
            e.printStackTrace();
            callback.showError(LinkUtils.getLocalizedResources(application).getString
                    (R.string.something_went_wrong_please_try_again));

        }
    }

    /**
     * Step 0 builds and saves the registration, and step 1 may sync it. take(1) ends the chain
     * because step 0 never completes. If step 0 fails, SwitchingObserver receives its error.
     */
    public void showRegistrationDialog(final RegistrationCallback callback) {
        // Nothing is checked before subscribing, so each call starts its own chain, and
        // SwitchingObserver, in mode 3, receives the outcome.
        Observable.create(new RegistrationStep(this, 0)).
                concatMap(new RegistrationStep(this, 1))
                .take(1L)
                .subscribeOn
                        (Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new SwitchingObserver(this, callback, 3));
    }

}
