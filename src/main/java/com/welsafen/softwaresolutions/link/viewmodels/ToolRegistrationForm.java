/*
 * Implements the registration form contract for a product being registered. Most getters and
 * setters pass straight through to the held ProductRegistration, while product and the locale
 * fields supply the name, thumbnail and currency. registerTool first runs a check on the id,
 * serial, product id and any existing match, and it reports an already-registered error when that
 * check is true. Otherwise it marks the registration active and unsynchronised, stamps it in UTC,
 * fills a default source when none was given, creates it, and reports success or a localized
 * error. Two static flags answer isLocked and isReady for every instance.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;
import java.util.Locale;

import callbacks.RegistrationCallback;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ToolRegistrationForm implements ToolRegistrationContract {
    /**
     * These are static, so all instances share them; isLocked returns registrationEnabled and
     * isReady returns valueEditable.
     */
    public static boolean registrationEnabled = true;
    public static boolean valueEditable = true;
    public ToolboxApplication application;
    public Product product;
    public ProductRegistration registration;
    public ProductRegistrationManager registrationManager;
    public String registrationSource;
    public LocaleModel localeModel;
    public AccountManager localeManager;

    @Override
    public final Locale getLocale() {
        // localeManager must be set before this is called.
        return this.localeManager.getLocale();
    }

    @Override
    public final boolean isLocked() {
        return registrationEnabled;
    }

    @Override
    public final String getDescription() {
        // This and the other pass-throughs require a non-null registration.
        return this.registration.getUserDescription();
    }

    @Override
    public final void setModelNumber2(String str) {
        this.registration.setModelNumber(str);
    }

    @Override
    public final boolean isReady() {
        return valueEditable;
    }

    @Override
    public final ConnectedToolModel getConnectedToolModel2() {
        // Always null for this form.
        return null;
    }

    @Override
    public final Product getProduct() {
        return this.product;
    }

    @Override
    public final void registerTool(RegistrationCallback registrationCallback) {
        int id = this.registration.getId();
        String serialNumber = this.registration.getSerialNumber();
        int productId = this.registration.getProductId();
        // findBySerialAndProduct takes the product id first and the serial second.
        if (androidx.lifecycle.f1_2.b(id, serialNumber, productId, this.registrationManager.findBySerialAndProduct(productId, serialNumber))) {
            // Returns before any field of the registration is changed.
            registrationCallback.onError(LinkUtils.getLocalizedResources(this.application).getString(R.string.this_tool_is_already_registered));
            return;
        }
        try {
            if (false) {
                throw (SQLException) null;
            }
            this.registration.setActive(true);
            this.registration.setProduct(this.product);
            this.registration.setSynchronized(false);
            this.registration.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
            String str = this.registrationSource;
            // A null or empty source falls back to the fixed default string.
            if (str == null || str.isEmpty()) {
                this.registration.setRegistrationSource("Example Tools App");
            } else {
                this.registration.setRegistrationSource(str);
            }
            // onSuccess runs only after createRegistration returns. If it throws SQLException, the
            // callback gets onError instead.
            this.registrationManager.createRegistration(this.registration);
            registrationCallback.onSuccess();
        } catch (SQLException e) {
            e.printStackTrace();
            // The callback receives a localized generic message, not the exception text.
            registrationCallback.onError(LinkUtils.getLocalizedResources(this.application).getString(R.string.something_went_wrong_please_try_again));
        }
    }

    @Override
    public final String getSerialNumber2() {
        return this.registration.getSerialNumber();
    }

    @Override
    public final float getValue() {
        return this.registration.getToolValue();
    }

    @Override
    public final String getName() {
        Product product = this.product;
        if (product != null) {
            return product.getProductName();
        }
        return null;
    }

    @Override
    public final String getModelNumber2() {
        return this.registration.getModelNumber();
    }

    @Override
    public final boolean isEditable() {
        // Always false for this form.
        return false;
    }

    @Override
    public final String getThumbnailPath() {
        Product product = this.product;
        if (product != null) {
            // Prefers the locally stored thumbnail and falls back to the remote URL. Returns null
            // when there is no product.
            if (product.getThumbnailLocalUrl() != null) {
                return product.getThumbnailLocalUrl();
            }
            return product.getThumbnailUrl();
        }
        return null;
    }

    @Override
    public final String getRegistrationSource() {
        return this.registrationSource;
    }

    @Override
    public final void setDescription(String str) {
        this.registration.setUserDescription(str);
    }

    @Override
    public final DateTime getPurchasedDate2() {
        return this.registration.getPurchasedDate();
    }

    @Override
    public final void setPlaceOfPurchase2(String str) {
        this.registration.setPlaceOfPurchase(str);
    }

    @Override
    public final String getPlaceOfPurchase2() {
        return this.registration.getPlaceOfPurchase();
    }

    @Override
    public final String getCurrencyCode() {
        // The currency follows the account locale, so both localeModel and localeManager must be
        // set.
        return this.localeModel.getCurrency(this.localeManager.getLocale());
    }

    @Override
    public final void setValueCurrency(String str) {
        this.registration.setToolValueCurrency(str);
    }

    @Override
    public final void setPurchasedDate2(DateTime dateTime) {
        this.registration.setPurchasedDate(dateTime);
    }

    @Override
    public final ProductRegistration getRegistration() {
        return this.registration;
    }

    @Override
    public final void setSerialNumber2(String str) {
        this.registration.setSerialNumber(str);
    }

    @Override
    public final void setToolValue2(float f) {
        this.registration.setToolValue(f);
    }
}
