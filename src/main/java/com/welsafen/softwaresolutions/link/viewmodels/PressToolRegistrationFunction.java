/*
 * Builds the steps of the press tool connection chain for a BleConnectionController, using the
 * controller's PressToolViewModel as the shared registered tool. Kind 0 checks whether the
 * connected tool matches the registered one by serial number. On a match it copies the address and
 * firmware to that tool, saves the address, and emits 2; otherwise it emits 0. Any other kind
 * takes that Integer and routes it: 2 leads to observing the tool through the registry, and any
 * other value is re-emitted unchanged. When the registered tool has no address yet, the routed
 * chain runs the pairing steps and ends with a fresh kind 0 step.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ResponseMapper;
import com.welsafen.softwaresolutions.link.model.BLEPressTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import java.sql.SQLException;

import communication.ConnectionListenerRegistry;
import app.link.repository.RegisteredToolRepository;
import functions.Function2;
import observables.BleObservable;

public final class PressToolRegistrationFunction implements Function2 {
    /**
     * 0 selects the serial-matching step; any other value selects the routing step.
     */
    public final int kind;
    public final BLEPressTool tool;
    public final BleConnectionController viewModel;

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                BLETool bLETool = (BLETool) object;
                BleConnectionController bleConnectionController = this.viewModel;
                BLEPressTool pressTool = this.tool;
                // A null or empty serial can never match, so the step falls through and emits 0.
                if (pressTool.getSerialNumber() != null && !pressTool.getSerialNumber().isEmpty()) {
                    PressToolViewModel toolHolder = (PressToolViewModel) bleConnectionController.toolHolder;
                    if (toolHolder != null) {
                        RegisteredBLEPressTool registeredTool = toolHolder.pressTool;
                        // The comparison ignores case, so "ab12" matches a registered "AB12".
                        if (registeredTool != null && pressTool.getSerialNumber().equalsIgnoreCase(registeredTool.getSerialNumber())) {
                            registeredTool.setMacAddress(pressTool.getMacAddress());
                            registeredTool.setFirmwareVersion(pressTool.getFirmwareVersion());
                            RegisteredToolRepository database = ((PressToolRepository) bleConnectionController.pressToolRepository).database;
                            try {
                                // lets the SQLException catch compile
                                if (false) {
                                    throw (SQLException) null;
                                }
                                // The stored row is looked up by id as a pressing tool. Only the
                                // address is written back; the firmware version changes only on
                                // the in-memory tool. If no row is found, nothing is saved and 2
                                // is still emitted.
                                RegisteredBLETool storedTool = (RegisteredBLEPressTool) database.findToolById(registeredTool.getId(), ToolboxItem.ToolType.PRESSING_TOOL);
                                if (storedTool != null) {
                                    storedTool.setMacAddress(registeredTool.getMacAddress());
                                    database.updateTool(storedTool);
                                }
                            } catch (SQLException sQLException) {
                                // A database failure is printed, and the match is still reported,
                                // because the in-memory tool has already been updated.
                                sQLException.printStackTrace();
                            }
                            return BleObservable.just(Integer.valueOf(2));
                        }
                    }
                }
                return BleObservable.just(Integer.valueOf(0));
            }
            default: {
                Integer integer = (Integer) object;
                BleConnectionController bleConnectionController = this.viewModel;
                io.reactivex.rxjava3.core.Observable result;
                // Only the matched code 2 triggers tool observation.
                if (integer.intValue() == 2) {
                    ConnectionListenerRegistry registry = (ConnectionListenerRegistry) bleConnectionController.permissionHandler;
                    BLEPressTool pressTool = this.tool;
                    io.reactivex.rxjava3.core.Observable toolObservable = registry.observeTool(pressTool);
                    // This line reads the holder's pressTool directly, so it relies on 2 having
                    // come from a kind 0 step that found both.
                    result = ((PressToolViewModel) bleConnectionController.toolHolder).pressTool.getMacAddress() != null
                            ? toolObservable.map(new ResponseMapper(22))
                            : toolObservable.concatMap(new ToolPropertyUpdater(pressTool, 0)).concatMap(new ToolPairingStep(bleConnectionController, 0)).concatMap(new ToolPropertyUpdater(pressTool, 1))
                            .concatMap(new PressToolRegistrationFunction(bleConnectionController, pressTool, 0));
                } else {
                    // 0 or any other code passes on as it is.
                    result = BleObservable.just(integer);
                }
                return result;
            }
        }
    }

    public PressToolRegistrationFunction(BleConnectionController bleConnectionController, BLEPressTool bLEPressTool, int n) {
        this.kind = n;
        this.viewModel = bleConnectionController;
        this.tool = bLEPressTool;
    }
}
