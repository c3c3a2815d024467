/*
 * Carries out the steps of registering a tool through ToolRegistrationViewModel2, each instance
 * acting as one step chosen by kind. b is the emitter-driven source: it rejects an already
 * registered tool, and otherwise reactivates a matching stored registration and emits it. apply
 * with kind 1 decides whether a registration needs a server round trip. If it does, apply chains
 * kind 2 (register on the server), kind 3 used as a Consumer (store each emitted registration
 * locally) and kind 4 (push the BLE tool to the server). Every step reads from, or writes to, the
 * owner's registration and its repository.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class RegistrationFlow implements h6.q_2, io.reactivex.rxjava3.functions.Function, io.reactivex.rxjava3.functions.Consumer {

    public final int kind;

    public final ToolRegistrationViewModel2 owner;

    public RegistrationFlow(ToolRegistrationViewModel2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void b(io.reactivex.rxjava3.core.ObservableEmitter emitter) {

        ProductRegistration registration = owner.registration;

        if(androidx.lifecycle.f1_2.b(
                registration.getId(),
                registration.getSerialNumber(),
                registration.getProductId(), owner.dataRepository.findBySerialAndProduct(
                        registration.getProductId(), registration.getSerialNumber()
                )
        )) {
            // The error carries the localized already-registered text as its message, so a
            // subscriber can show that message directly.
            emitter.onError(new Throwable(LinkUtils.getLocalizedResources(owner.application).getString(R.string.this_tool_is_already_registered)));
        } else {
            try {
                // When findExisting finds nothing, the lookup falls back to a query by product id
                // and serial number.
                ProductRegistration existing = owner.dataRepository.findExisting(registration);

                if (existing == null) {
                    existing = owner.dataRepository.dataAccess.queryRegistration(registration.getProductId(), registration.getSerialNumber());
                }

                // A match turns the in-progress registration into a reactivation: it is marked
                // active and unsynchronized, stamped with the current UTC time, and given the
                // stored server id before it is merged.
                if (null != existing) {

                    registration.setActive(true);
                    registration.setSynchronized(false);
                    registration.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC));
                    registration.setServerId(existing.getServerId());

                    Product product = owner.product;

                    if (product != null) {
                        registration.setProductName(product.getProductName());
                    }

                    owner.dataRepository.mergeRegistration(registration);
                }

                // The stored match, not the edited registration, becomes the owner's registration
                // and is emitted; when nothing matched, this value is null.
                owner.registration = existing;

                emitter.onNext(existing);

            } catch (SQLException e) {
                // The emitted error has no message; the SQLException itself is only printed.
                emitter.onError(new Throwable());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void accept(Object o) {

        ProductRegistration newRegistration = (ProductRegistration) o;
        owner.dataRepository.updateLocal(newRegistration);
    }

    @Override
    public Object apply(Object o) {

        ProductRegistration r = (ProductRegistration) o;

        switch (kind) {
            case 1:
                {
                    io.reactivex.rxjava3.core.Observable observable;

                    // The registration is passed through unchanged when it already has a server
                    // id, has no BLE tool or connected model, or its model does not support
                    // ownership; only the remaining case needs the server chain.
                    if (r.hasServerId() || r.getRegisteredBLETool() == null || r.getRegisteredBLETool().getConnectedToolModel() == null || !r.getRegisteredBLETool().getConnectedToolModel().isSupportsOwnership()) {
                        observable = io.reactivex.rxjava3.core.Observable.just(r);
                    } else {
                        // server registration, local update, then ownership assignment
                        observable = io.reactivex.rxjava3.core.Observable
                                .just(r)
                                .concatMap(new RegistrationFlow(owner, 2))
                                .doOnNext(new RegistrationFlow(owner, 3))
                                .concatMap(new RegistrationFlow(owner, 4));
                    }

                    return observable;
                }
            case 2:
                return owner.dataRepository.registerOnServer(r);
            default:
                {
                    // Kind 4 and any other kind not listed, including 0, land here: the stored
                    // registration is looked up again after step 3, and its BLE tool is pushed to
                    // the server.
                    ProductRegistration merged = owner.dataRepository.findExisting(r);
                    return owner.bleToolManager.pushToolToServer(merged.getRegisteredBLETool());
                }
        }
    }

    /**
     * Sets kind 0 and does not keep the callback.
     */
    public RegistrationFlow(ToolRegistrationViewModel2 owner, callbacks.RegistrationCallback callback) {
        kind = 0;
        this.owner = owner;
    }
}
