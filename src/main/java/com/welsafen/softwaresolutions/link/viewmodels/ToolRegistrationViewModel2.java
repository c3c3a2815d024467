/*
 * Backs the tool registration form with one ProductRegistration and its Product. Field getters and
 * setters read and write the registration directly, while the product supplies the name, thumbnail
 * and connected-tool checks. registerTool runs registration through two RegistrationFlow stages on
 * the io scheduler, keeps the first result and passes it to a SwitchingObserver, built with the
 * callback, on SchedulerProvider's scheduler.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import java.util.Locale;

import org.joda.time.DateTime;

public final class ToolRegistrationViewModel2 implements ToolRegistrationContract {
    public ProductRegistrationManager dataRepository;

    public ProductRepository toolManager;

    public com.welsafen.softwaresolutions.link.managers.AccountManager localeProvider;

    /**
     * Gives the currency code for a locale when the registration stores none.
     */
    public LocaleModel currencyResolver;
    public Product product;
    public ProductRegistration registration;
    public ProductRegistrationManager registrationRepository;
    public ToolboxApplication application;
    /** Pushes the registered tool to the server once its registration is there. */
    public com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager bleToolManager;

    @Override
    public final boolean isEditable() {
        return true;
    }

    /**
     * Like the other field getters and setters below, this reads registration without a null
     * check, so registration must be set before the form uses it.
     */
    @Override
    public final String getDescription() {
        return registration.getUserDescription();
    }

    @Override
    public final String getModelNumber2() {
        return registration.getModelNumber();
    }

    @Override
    public final DateTime getPurchasedDate2() {
        return registration.getPurchasedDate();
    }

    @Override
    public final String getPlaceOfPurchase2() {
        return registration.getPlaceOfPurchase();
    }

    @Override
    public final float getValue() {
        return registration.getToolValue();
    }

    @Override
    public final String getSerialNumber2() {
        return registration.getSerialNumber();
    }

    @Override
    public final Locale getLocale() {
        return localeProvider.getLocale();
    }

    @Override
    public final String getCurrencyCode() {
        // Prefers the currency stored on the registration; when the registration is null or its
        // currency is null or empty, falls back to the currency for the locale from
        // localeProvider.
        if ((registration == null) || (registration.getToolValueCurrency() == null) || (registration.getToolValueCurrency().isEmpty())) {
            Locale locale = localeProvider.getLocale();
            return currencyResolver.getCurrency(locale);
        } else {
            return registration.getToolValueCurrency();
        }
    }

    @Override
    public final String getName() {
        return (product != null) ? product.getProductName() : null;
    }

    @Override
    public final String getThumbnailPath() {
        // Prefers the local thumbnail URL, falls back to the thumbnail URL, and returns null when
        // no product is set.
        return (product != null) ? (product.getThumbnailLocalUrl() != null) ? product.getThumbnailLocalUrl() : product.getThumbnailUrl() : null;
    }

    @Override
    public final boolean isReady() {
        // True only when a product is set and it is not a connected tool.
        return (product != null) && (!product.isConnectedTool());
    }

    @Override
    public final boolean isLocked() {
        // Same test as isReady, so the two always return the same value.
        return (product != null) && (!(product.isConnectedTool()));
    }

    @Override
    public final void setDescription(String description) {
        registration.setUserDescription(description);
    }

    @Override
    public final void setModelNumber2(String modelNumber) {
        registration.setModelNumber(modelNumber);
    }

    @Override
    public final void setPurchasedDate2(DateTime purchasedDate) {
        registration.setPurchasedDate(purchasedDate);
    }

    @Override
    public final void setPlaceOfPurchase2(String placeOfPurchase) {
        registration.setPlaceOfPurchase(placeOfPurchase);
    }

    @Override
    public final void setToolValue2(float toolValue) {
        registration.setToolValue(toolValue);
    }

    @Override
    public final void setSerialNumber2(String serialNumber) {
        registration.setSerialNumber(serialNumber);
    }

    @Override
    public final void setValueCurrency(String currencyCode) {

    }

    /**
     * take(1) keeps only the first emission and disposes the upstream after it, so the single
     * result or error goes to SwitchingObserver mode 6 together with the callback.
     */
    @Override
    public final void registerTool(final callbacks.RegistrationCallback callback) {
        io.reactivex.rxjava3.core.Observable.create(new RegistrationFlow(this, callback))
                .concatMap(new RegistrationFlow(this, 1))
                .take(1L)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(schedulers.SchedulerProvider.get())
                .subscribe(new com.welsafen.softwaresolutions.link.activities.SwitchingObserver(this, callback, 6));
    }

    @Override
    public final ProductRegistration getRegistration() {
        return registration;
    }

    @Override
    public final ConnectedToolModel getConnectedToolModel2() {
        // Null when there is no registration or it has no registered Bluetooth tool, rather than
        // throwing.
        return (registration != null && registration.getRegisteredBLETool() != null ? this.registration.getRegisteredBLETool().getConnectedToolModel() : null);
    }

    @Override
    public final String getRegistrationSource() {
        return null;
    }

    @Override
    public final Product getProduct() {
        return product;
    }

}
