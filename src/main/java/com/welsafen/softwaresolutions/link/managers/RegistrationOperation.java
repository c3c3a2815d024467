/*
 * Drives server-side product registration work for ProductRegistrationManager, with the operation
 * number picking the step. Operation 0 unregisters, 3 updates and 2 registers. Each call uses the
 * manager's locale code and retry handling, and operations 4, 5 or 8 map its response DTO back
 * into a new ProductRegistration that carries the local id. For registration, subscribe (operation
 * 6) first checks the local database. Operation 7, with operation 1, then decides for each error
 * whether to refresh the token, resync from the server or fail.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.util.Pair;

import com.welsafen.softwaresolutions.link.dal.remote.ProductRegistrationsRemote;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteErrorConsumer;
import com.welsafen.softwaresolutions.link.model.GenericSynchronizable;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.PurchaseInfluence;
import com.welsafen.softwaresolutions.link.webservices.dto.PurchaseInfluenceDto;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterProductResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UpdateProductRegistrationRequestDTO;

import java.sql.SQLException;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.HttpException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import reactive.Source;
import functions.Function2;

public final class RegistrationOperation implements Function2, Source {

    /**
     * Selects the branch in apply; subscribe ignores it.
     */
    public final int operation;

    public final ProductRegistrationManager repository;

    /**
     * The local record the operation acts on; its id is copied onto every mapped result.
     */
    public final ProductRegistration registration;

    public RegistrationOperation(ProductRegistrationManager productRegistrationManager, ProductRegistration productRegistration,
                          int operation){
        this.operation = operation;
        this.repository = productRegistrationManager;
        this.registration = productRegistration;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.operation) {
            case 0: {
                String str = (String) obj;
                AccountManager syncHelper = this.repository.syncHelper;
                String localeCode = syncHelper.getLocaleCode();
                ProductRegistrationsRemote remoteClient = this.repository.remoteClient;
                ProductRegistration registration = this.registration;
                // A null registration yields an immediate error Observable instead of a request,
                // so the API is never reached.
                Observable<RegisterProductResponseDTO> unregisterProduct = 
                    registration != null ? 
                    remoteClient.apiService.getApi()
                    .unregisterProduct(registration.getServerId(), localeCode)
                    .doOnError(new RemoteErrorConsumer(remoteClient, 2))
                    : Observable.error(new Throwable("Cannot unregister a product that is null"));
                // retryHandler wraps both the call and the null error; operation 4 then builds the
                // result with the local id.
                return 
                    unregisterProduct
                    .retryWhen(syncHelper.retryHandler)
                    .map(new RegistrationOperation(repository, registration, 4));
            }
            case 1: {
                Throwable error = (Throwable) obj;
                ProductRegistrationManager manager = this.repository;
                manager.getClass();
                // Error triage for retries. Non-HTTP errors, and HTTP codes other than 401 and
                // 409, are passed on as errors, which ends retrying. A 401 returns refreshToken. A
                // 409 fetches the server's registrations for this product and serial with
                // forceSync true; the empty string only starts that chain. Whatever these emit
                // makes retryWhen subscribe again.
                return 
                    !(error instanceof HttpException) ? 
                    Observable.error(error)
                    : ((HttpException) error).code() == 401 ?
                    manager.syncHelper.refreshToken()
                    : ((HttpException) error).code() ==  409 ?
                    Observable.just("")
                    .flatMap(new RemoteRegistrationSync(manager, true, this.registration.getProductId(), this.registration.getSerialNumber()))
                    : Observable.error(error);
            }

            case 2: {
                String str = (String) obj;
                ProductRegistrationManager manager = this.repository;
                String localeCode = manager.syncHelper.getLocaleCode();

                // Steps in order: subscribe (operation 6) checks the local record and emits a
                // message Pair, and the a_2 function receives that Pair. Errors go through
                // operation 7, and a success is mapped by operation 8, the default branch. A retry
                // resubscribes from the local check.
                return 
                    Observable.create(new RegistrationOperation(manager, this.registration, 6))
                    .concatMap(new com.google.firebase.crashlytics.internal.concurrency.a_2(manager, 8, this.registration, localeCode))
                    .retryWhen(new RegistrationOperation(manager, this.registration, 7))
                    .map(new RegistrationOperation(manager, this.registration, 8));
            }

            case 3: {
                final String str = (String) obj;
                AccountManager syncHelper = this.repository.syncHelper;
                String localeCode = syncHelper.getLocaleCode();
                ProductRegistrationsRemote remoteClient = this.repository.remoteClient;
                remoteClient.getClass();
                ProductRegistration registration = this.registration;
                Observable updateRequest;
                if (registration != null) {
                    // clientTimestamp is sent in UTC, or as an empty string when absent;
                    // purchasedDate below instead becomes null when absent.
                    String clientTimestamp = registration.getClientTimestamp() != null ? registration.getClientTimestamp().toDateTime(DateTimeZone.UTC).toString() : "";
                    ArrayList<PurchaseInfluenceDto> influences = new ArrayList<>();
                    // A null influence list sends an empty list rather than null.
                    if (registration.getPurchaseInfluences() != null)
                        for (PurchaseInfluence purchaseInfluence : registration.getPurchaseInfluences()) {
                            influences.add(new PurchaseInfluenceDto(purchaseInfluence.getId(), purchaseInfluence.getDescription()));
                        }
                    String purchasedDate = registration.getPurchasedDate() != null ? String.valueOf(new DateTime(registration.getPurchasedDate(),
                            DateTimeZone.UTC)) : null;
                    UpdateProductRegistrationRequestDTO request = new UpdateProductRegistrationRequestDTO
                            (registration.getSerialNumber(), 
                            registration.getModelNumber(), 
                            registration.getUserDescription(), 
                            registration.getPlaceOfPurchase(), 
                            purchasedDate, 
                            registration.isPurchasedOnline(), 
                            registration.getToolValue(), 
                            influences, 
                            registration.getToolValueCurrency(), 
                            clientTimestamp, 
                            "Sample Toolbox");                            

                    updateRequest = remoteClient.apiService.getApi()
                            .updateProductRegistration(registration.getServerId(), request, localeCode)
                            .doOnError(new RemoteErrorConsumer(remoteClient, 1));
                } else {
                    updateRequest = androidx.lifecycle.f1_2.q("Updating product registration with a null value is forbidden.");
                }
                // As with unregister, retries wrap the whole call, and operation 5 maps the
                // response.
                return updateRequest
                        .retryWhen(syncHelper.retryHandler)
                        .map(new RegistrationOperation(repository, registration, 5));
            }
            // Operations 4 and 5 map identically: the server DTO is copied into a new
            // registration, which keeps the id of this.registration.
            case 4: {
                ProductRegistrationManager manager = this.repository;
                RegisterProductResponseDTO dto = (RegisterProductResponseDTO) obj;
                ProductRegistration result = new ProductRegistration();
                manager.getClass();
                ProductRegistrationManager.copyFromDto(dto, result);
                result.setId(this.registration.getId());
                return result;
            }
            case 5: {
                ProductRegistrationManager manager = this.repository;
                RegisterProductResponseDTO dto = (RegisterProductResponseDTO) obj;
                ProductRegistration result = new ProductRegistration();
                manager.getClass();
                ProductRegistrationManager.copyFromDto(dto, result);
                result.setId(this.registration.getId());
                return result;
            }
            // Serves as the retryWhen handler in operation 2; concatMap handles each error fully
            // through operation 1 before taking the next.
            case 7: {
                Observable errors = (Observable) obj;
                ProductRegistrationManager manager = this.repository;
                manager.getClass();
                return 
                    errors
                    .concatMap(
                        new RegistrationOperation(
                            manager,
                            this.registration,
                            1));
            }

            // Reached by operation 8 and any unlisted number. Besides mapping, it marks the
            // original registration as synchronized, which 4 and 5 do not.
            default: {
                ProductRegistrationManager manager = this.repository;
                RegisterProductResponseDTO dto = (RegisterProductResponseDTO) obj;
                ProductRegistration result = new ProductRegistration();
                manager.getClass();
                ProductRegistrationManager.copyFromDto(dto, result);
                result.setId(this.registration.getId());
                this.registration.setSynchronized(true);
                return result;
            }
        }

    }
    
    /**
     * Source for Observable.create in operation 2. It emits one Pair and completes, or fails, and
     * each subscription, retries included, repeats the database lookup.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        ProductRegistration registration = this.registration;

        ProductRegistrationManager manager = this.repository;
        manager.getClass();
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            GenericSynchronizable local = 
                manager.findActiveBySerial(
                    registration.getProductId(), 
                    registration.getSerialNumber());
            // Server id 0 and -1 both count as not yet on the server. For example, serverId 57
            // gives ALREADY_REGISTERED_MSG, while 0 or -1 gives SHOULD_REGISTER_MSG.
            if (local != null && local.getServerId() != 0 && local.getServerId() != -1) { 
                emitter.onNext(new Pair<>("ALREADY_REGISTERED_MSG", local));
                emitter.onComplete();
            } else if (local == null) {
                // Registration needs a local row first; without one the stream fails before any
                // request step runs.
                emitter.onError(new Throwable("Cannot register without PR in db"));
            } else {
                emitter.onNext(new Pair<>("SHOULD_REGISTER_MSG", local));
                emitter.onComplete();
            }
        } catch (SQLException daoReadException) {
            // DAO failures end the stream with the SQLException itself.
            emitter.onError(daoReadException);
        }
    }

}
