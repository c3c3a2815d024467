/*
 * Serves the product registration details activity in two roles, as a confirmation callback and as
 * a scroll listener. With type 1, execute removes the registration, deletes its stored voltage
 * history, requests a registration sync and finishes with a result. Any other type just closes the
 * screen. The scroll callback e shows or hides the placeholder view, depending on how far the
 * content has scrolled past its top padding.
 */
package com.welsafen.softwaresolutions.link.activities;

import androidx.appcompat.widget.q2_2;
import androidx.compose.foundation.lazy.staggeredgrid.i_2;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.l_2;

import app.emoji.KindedFactory;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ProductDetailsActionHandler implements l_2, ActionCallback {
    public final int type;
    public final ProductRegistrationDetailsActivity activity;

    public ProductDetailsActionHandler(ProductRegistrationDetailsActivity productRegistrationDetailsActivity, int i) {
        this.type = i;
        this.activity = productRegistrationDetailsActivity;
    }

    @Override
    public final void execute() {
        ProductRegistrationDetailsActivity productRegistrationDetailsActivity = this.activity;
        switch (this.type) {
            case 1:
                // The event is logged before the removal is tried, so it is recorded even when the
                // database call below fails. It is skipped only if the registration or its product
                // is null.
                if (((ProductRegistration) productRegistrationDetailsActivity.registrationState.e) != null && ((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProduct() != null) {
                    productRegistrationDetailsActivity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Register Product", 14), new KindedFactory("PDP", 0, ((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProduct().getProductColor(), "Remove-Click"), new q2_2(String.valueOf(((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProductId()), ((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getProductName(), null, null, 16), true);
                }
                i_2 registrationState = productRegistrationDetailsActivity.registrationState;
                registrationState.getClass();
                // Registrations known to the server are deactivated for syncing, local-only ones are deleted
                try {
                    // For a registration with a server id, the inactive flag, the cleared
                    // synchronized flag and a fresh UTC timestamp are all set on the object before
                    // the single update call writes them.
                    if (((ProductRegistration) registrationState.e).hasServerId()) {
                        ((ProductRegistration) registrationState.e).setSynchronized(false);
                        ((ProductRegistration) registrationState.e).setActive(false);
                        ((ProductRegistration) registrationState.e).setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                        ((ProductRegistrationManager) registrationState.d).update((ProductRegistration) registrationState.e);
                    } else {
                        ((ProductRegistrationManager) registrationState.d).delete((ProductRegistration) registrationState.e);
                    }
                } catch (SQLException e) {
                    // A database failure is printed and the removal stops; the history is kept, no
                    // sync runs and the screen stays open.
                    e.printStackTrace();
                    return;
                }
                // The registration is read again after the database step. History is removed only
                // when both the registration and its BLE tool are present.
                ProductRegistration productRegistration = (ProductRegistration) productRegistrationDetailsActivity.registrationState.e;
                if (productRegistration != null) {
                    RegisteredBLETool registeredBLETool = productRegistration.getRegisteredBLETool();
                    if (registeredBLETool != null) {
                        // The folder comes from the serial number and the connected tool model's
                        // id as a string. For serial number S and model id 42,
                        // getVoltageHistoryDir receives S and "42", and that whole directory is
                        // deleted recursively.
                        LinkUtils.deleteRecursively(LinkUtils.getVoltageHistoryDir(productRegistrationDetailsActivity, ((ProductRegistration) productRegistrationDetailsActivity.registrationState.e).getSerialNumber(), String.valueOf(registeredBLETool.getConnectedToolModel().getId())));
                    }
                }
                // The registration sync is requested on both the deactivate and the delete paths,
                // and only after the history files have been deleted.
                productRegistrationDetailsActivity.cloudSyncService.syncRegistrations(productRegistrationDetailsActivity, null);
                productRegistrationDetailsActivity.finishWithResult();
                break;
            default:
                productRegistrationDetailsActivity.finish();
                break;
        }
    }

    @Override
    public void e(NestedScrollView view, int i) {
        int i2 = ProductRegistrationDetailsActivity.DEFAULT_STATE;
        ProductRegistrationDetailsActivity productRegistrationDetailsActivity = this.activity;
        productRegistrationDetailsActivity.getClass();
        // The scroll position i is compared with the top padding. With 16 px of padding, a
        // position of 20 gives 4 and shows the placeholder (0 is VISIBLE). A position of 16 or
        // less gives 0 or below and hides it (8 is GONE).
        if (i - view.getPaddingTop() > 0) {
            productRegistrationDetailsActivity.placeholderView.setVisibility(0);
        } else {
            productRegistrationDetailsActivity.placeholderView.setVisibility(8);
        }
    }
}
