/*
 * Declares what the tool registration screen reads and edits: registration fields through getters
 * and setters, display data such as name, thumbnail and currency, the ready, editable and locked
 * flags, and registerTool to start the registration.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import java.util.Locale;

import org.joda.time.DateTime;

import callbacks.RegistrationCallback;

public interface ToolRegistrationContract {
    public String getName();

    public String getDescription();

    public void setDescription(String value);

    public ConnectedToolModel getConnectedToolModel2();

    public DateTime getPurchasedDate2();

    public void setPurchasedDate2(DateTime value);

    public String getRegistrationSource();

    public String getSerialNumber2();

    public void setSerialNumber2(String value);

    public float getValue();

    public void setToolValue2(float value);

    public String getCurrencyCode();

    public void setValueCurrency(String value);

    public String getModelNumber2();

    public void setModelNumber2(String value);

    public String getPlaceOfPurchase2();

    public void setPlaceOfPurchase2(String value);

    public boolean isEditable();

    public boolean isLocked();

    public String getThumbnailPath();

    public boolean isReady();

    public Product getProduct();

    /**
     * Errors and results come back through the callback, not through a return value.
     */
    public void registerTool(RegistrationCallback callback);

    /**
     * May return a stored copy instead of the registration being edited.
     */
    ProductRegistration getRegistration();

    Locale getLocale();
}
