/*
 * Backs the product registration form for a connected press tool whose fields are set from
 * outside. Most getters and setters pass straight through to the ProductRegistration, while name,
 * thumbnail and currency come from the connected tool, the Product and the account locale.
 * registerTool turns the connected BLE tool into a RegisteredBLEPressTool via toRegisteredTool and
 * stores it and the registration in a fixed order. On any exception it removes the registration
 * and reports a localized error. isLocked, isEditable and isReady return false, and
 * getConnectedToolModel2 returns null.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.model.BLEPressTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import callbacks.RegistrationCallback;

public final class RegistrationFormModel implements ToolRegistrationContract {

    public Product product;

    /**
     * Must be set before getName is called; registerTool does nothing while it is null.
     */
    public BLEPressTool connectedTool;
    /**
     * A null or empty value makes registerTool store a fixed default source instead.
     */
    public String registrationSource;
    public PressToolRepository repository;
    public ProductRepository productStore;

    public ToolAssetManager modelRegistry;

    public LocaleModel localeModel;

    public AccountManager localePreferences;

    /**
     * The model, serial, description, date, place and value accessors read or write this object
     * directly, so it must be set before the form is used.
     */
    public ProductRegistration registration;

    public ProductRegistrationManager registrationRepository;

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final String getName() {
        return this.connectedTool.getDeviceName();
    }

    @Override
    public final String getModelNumber2() {
        return this.registration.getModelNumber();
    }

    @Override
    public final void setModelNumber2(String value) {
        this.registration.setModelNumber(value);
    }

    @Override
    public final String getSerialNumber2() {
        return this.registration.getSerialNumber();
    }

    @Override
    public final void setSerialNumber2(String value) {
        this.registration.setSerialNumber(value);
    }

    @Override
    public final String getDescription() {
        return this.registration.getUserDescription();
    }

    @Override
    public final void setDescription(String value) {
        this.registration.setUserDescription(value);
    }

    @Override
    public final Locale getLocale() {
        // The locale comes from the account preferences, and getCurrencyCode asks localeModel for
        // the currency of that same locale.
        return localePreferences.getLocale();
    }

    @Override
    public final DateTime getPurchasedDate2() {
        return this.registration.getPurchasedDate();
    }

    @Override
    public final void setPurchasedDate2(DateTime value) {
        this.registration.setPurchasedDate(value);
    }

    @Override
    public final String getPlaceOfPurchase2() {
        return this.registration.getPlaceOfPurchase();
    }

    @Override
    public final void setPlaceOfPurchase2(String value) {
        this.registration.setPlaceOfPurchase(value);
    }

    @Override
    public final String getCurrencyCode() {
        Locale locale = this.localePreferences.getLocale();
        return localeModel.getCurrency(locale);
    }

    @Override
    public final float getValue() {
        return this.registration.getToolValue();
    }

    @Override
    public final void setToolValue2(float value) {
        this.registration.setToolValue(value);
    }

    @Override
    public final void setValueCurrency(String value) {
        this.registration.setToolValueCurrency(value);
    }

    @Override
    public final String getRegistrationSource() {
        return this.registrationSource;
    }

    /**
     * Always null here; toRegisteredTool looks the model up by id.
     */
    @Override
    public final ConnectedToolModel getConnectedToolModel2() {
        return null;
    }

    @Override
    public final Product getProduct() {
        return this.product;
    }

    @Override
    public final ProductRegistration getRegistration() {
        return this.registration;
    }

    /**
     * Copies the BLE values into a new RegisteredBLEPressTool, takes its last-seen time from the
     * tool's last time seen, and resolves the model through ToolAssetManager by the tool's model
     * id.
     */
    public final RegisteredBLEPressTool toRegisteredTool(BLETool connectedTool) throws Exception {
        ToolAssetManager modelRegistry = this.modelRegistry;
        RegisteredBLEPressTool registeredTool;
        if (connectedTool == null) {
            registeredTool = null;
        } else {
            registeredTool = new RegisteredBLEPressTool();
            registeredTool.updateToolboxItemValues(connectedTool);
        }
        registeredTool.setLastSeenClientTimestamp(connectedTool.getLastTimeSeenDate());
        // The reminder date is the epoch instant, time 0.
        registeredTool.setRegisterProductReminderDate(new DateTime(0L));
        ConnectedToolModel model = modelRegistry.findModelById(connectedTool.getToolModelId());
        // An unknown model id throws, and registerTool catches that and reports it as a failed
        // registration.
        if (model == null) {
            throw new Exception("Connected registeredBLETool model not supported");
        }

        registeredTool.setConnectedToolModel(model);
        return registeredTool;
    }

    @Override
    public final String getThumbnailPath() {
        // A local thumbnail path takes precedence over the remote URL; the result is null when no
        // product is set.
        Product product = this.product;
        if (product != null) {
            if (product.getThumbnailLocalUrl() != null) {
                return this.product.getThumbnailLocalUrl();
            }

            return this.product.getThumbnailUrl();
        }

        return null;
    }

    /**
     * Does nothing when no tool is connected. The registration is created first so its id can be
     * put on the tool. The tool is then upserted, and only after that is the registration linked
     * to it. Any failure removes the registration and calls onError. onRegistered fires only
     * after mergeRegistration succeeds.
     */
    @Override
    public final void registerTool(RegistrationCallback callbacks) {
        BLEPressTool connectedTool = this.connectedTool;
        if (connectedTool != null) {
            try {
                this.registrationRepository.createRegistration(this.registration);
                RegisteredBLEPressTool tool = this.toRegisteredTool(connectedTool);
                tool.updateToolboxItemValues(connectedTool);
                tool.setSynchronized(false);
                tool.setActive(true);
                tool.setServerId(-1);

                tool.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC));
                ProductRegistration registration = this.registration;
                if (registration != null) {
                    tool.setProductRegistrationId(registration.getId());
                }

                this.repository.upsertTool(tool);

                this.registration.setRegisteredBLETool(tool);
                this.registration.setActive(true);
                this.registration.setSynchronized(false);
                // The registration's state is set in memory here and only reaches storage at
                // mergeRegistration below.
                this.registration.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
            } catch (Exception exception) {
                exception.printStackTrace();
                // The return keeps the second block from running, so mergeRegistration is never
                // reached after a failure here.
                this.reportFailedRegistration(callbacks);
                return;
            }

            // Errors in this block also go through reportFailedRegistration, so the registration
            // row is deleted and onSuccess is not called.
            try {
                String source = this.registrationSource;
                if (source != null && !source.isEmpty()) {
                    this.registration.setRegistrationSource(source);
                } else {
                    this.registration.setRegistrationSource("Tool Companion");
                }

                this.registrationRepository.mergeRegistration(this.registration);
                callbacks.onSuccess();
            } catch (Exception exception) {
                exception.printStackTrace();
                this.reportFailedRegistration(callbacks);
            }
        }
    }

    /** What was stored before the failure goes again, so that a new attempt starts clean, and the caller hears of it. */
    private void reportFailedRegistration(RegistrationCallback callbacks) {
        // A failed delete is only printed; onError is still called, so the caller always hears of
        // the failure.
        try {
            this.registrationRepository.delete(this.registration);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        // The message comes from the application instance's localized resources, so no activity
        // context is needed.
        callbacks.onError(LinkUtils.getLocalizedResources(ToolboxApplication.instance).getString(R.string.something_went_wrong_please_try_again));
    }
}
