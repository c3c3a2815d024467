/*
 * Implements the steps of a tool registration chain for ToolRegistrationViewModel, and the int
 * given to the constructor selects which step apply runs. As a source, subscribe creates the
 * registration locally, then builds a RegisteredBLEGenericTool for it, either from the scanned
 * generic tool or from the chosen model. It saves that tool, links it and emits the registration
 * once. As a function, step 1 either returns the registration as is or, for a registration without
 * a server id whose tool model supports ownership, chains three steps: registration on the server,
 * the local update in accept, and the tool push. All steps read the managers and fields of the
 * shared view model.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;
import com.welsafen.softwaresolutions.link.model.BLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * One step of the local tool registration chain, selected by {@code step}:
 * 0 creates the registration, 1 decides whether it must be synced, 2 registers it on the server,
 * 3 updates the local copy and 4 pushes the registered tool.
 */
public final class RegistrationStep implements ObservableOnSubscribe, Function, Consumer {

    /**
     * Used only by apply. subscribe and accept run the same way whatever its value.
     */
    public final int step;
    public final ToolRegistrationViewModel viewModel;

    public RegistrationStep(ToolRegistrationViewModel vm, int theStep) {
        step = theStep;
        viewModel = vm;
    }

    @Override
    public Object apply(Object o) {
        // Every step casts its input, so the upstream must emit only ProductRegistration objects.
        ProductRegistration productRegistration = (ProductRegistration) o;
        switch (step) {
            case 1:
                // Only a registration without a server id, whose tool model supports ownership, is
                // synced. Anything else is returned unchanged as a single value.
                if (!productRegistration.hasServerId()) {
                    RegisteredBLETool registeredBLETool = productRegistration.getRegisteredBLETool();
                    if (registeredBLETool != null) {
                        ConnectedToolModel connectedToolModel = registeredBLETool.getConnectedToolModel();
                        if (connectedToolModel != null && connectedToolModel.isSupportsOwnership()) {
                            // concatMap keeps the order: the server registration finishes before
                            // the local update, and each push starts from an updated registration.
                            return Observable.just(productRegistration)
                                    .concatMap(new RegistrationStep(viewModel, 2))
                                    .doOnNext(new RegistrationStep(viewModel, 3))
                                    .concatMap(new RegistrationStep(viewModel, 4));
                        }
                    }
                }
                return Observable.just(productRegistration);
            case 2:
                return viewModel.productRegistrationManager.registerOnServer(productRegistration);
            default:
                // Step 4 reloads the stored registration instead of using the value it receives,
                // then pushes its tool. A null result from findExisting throws on
                // getRegisteredBLETool.
                ProductRegistration existingRegistration =
                        viewModel.productRegistrationManager.findExisting(productRegistration);

                return viewModel.toolStatusManager.pushToolToServer(existingRegistration
                        .getRegisteredBLETool());
        }
    }

    /**
     * Step 0. A failure in any stage is logged and signalled through onError, and nothing is
     * emitted. Even on success the source never completes, so
     * callers must limit it, as take(1) does.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        try {
            // Runs first, so the registration id that the tool reads below is taken only after
            // this local creation.
            viewModel.productRegistrationManager.createLocal(viewModel.registration);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
            return;
        }
        BLEGenericTool genericTool = viewModel.genericTool;
        try {
            RegisteredBLEGenericTool tool;
            // A scanned generic tool is the base when present. Otherwise the tool is built from
            // the chosen model and the registration's serial number and id.
            if (genericTool != null) {
                tool = LinkUtils.buildRegisteredGenericTool(genericTool, viewModel.connectedToolManager);
                tool.updateToolboxItemValues(genericTool);
                ProductRegistration registration = viewModel.registration;
                if (registration != null) {
                    tool.setProductRegistrationId(registration.getId());
                }
            } else {
                tool = new RegisteredBLEGenericTool();
                tool.setConnectedToolModel(viewModel.connectedToolModel);
                tool.setSerialNumber(viewModel.registration.getSerialNumber());
                tool.setProductRegistrationId(viewModel.registration.getId());
                // The schema revision follows the model's Bluetooth spec version: exactly 4 gives
                // "4", anything above 4 (6 as well) gives "5", and anything below 4 leaves it
                // unset.
                if (viewModel.connectedToolModel.getBluetoothSpecVersion() == 4) {
                    tool.setSchemaRevision(String.valueOf(4));
                } else if (viewModel.connectedToolModel.getBluetoothSpecVersion() > 4) {
                    tool.setSchemaRevision(String.valueOf(5));
                }
            }
            tool.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC));
            // The tool is stored with server id -1, marked active and marked unsynchronized.
            tool.setServerId(-1);
            tool.setActive(true);
            tool.setSynchronized(false);
            RegisteredToolManager toolManager = viewModel.registeredToolManager;
            try {
                // insert() declares no SQLException; this keeps the catch clause legal
                if (false) {
                    throw (SQLException) null;
                }
                toolManager.databaseManager.saveTool(tool);
            } catch (SQLException e) {
                // A failed save is only printed. The registration below still links this tool, and
                // the chain goes on.
                e.printStackTrace();
            }
            viewModel.registration.setRegisteredBLETool(tool);
            viewModel.registration.setActive(true);
            viewModel.registration.setProduct(viewModel.product);
            viewModel.registration.setSynchronized(false);
            viewModel.registration.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
            return;
        }
        String source = viewModel.registrationSource;
        try {
            // A null or empty source falls back to a fixed default string.
            if (source != null && !source.isEmpty()) {
                viewModel.registration.setRegistrationSource(source);
            } else {
                viewModel.registration.setRegistrationSource("Workshop App");
            }
            viewModel.productRegistrationManager.saveLocal(viewModel.registration);

            emitter.onNext(viewModel.registration);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    @Override
    public void accept(Object o)  {
        ProductRegistration productRegistration = (ProductRegistration) o;
        // Step 3 writes the server's registration back locally. Because it runs in doOnNext, the
        // value passed downstream does not change.
        viewModel.productRegistrationManager.updateLocal(productRegistration);
    }
}
