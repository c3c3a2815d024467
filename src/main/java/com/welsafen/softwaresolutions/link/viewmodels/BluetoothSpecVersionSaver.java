/*
 * Kotlin callback that receives a Bluetooth spec version, stores it in the registered tool's
 * last-seen record, and then persists the tool through the view model's toolRepository. It does
 * nothing unless the view model has a registered tool and its prefsManager is a ToolBleOperations,
 * and it always returns Unit.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.ToolBleOperations;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto;
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto;

import kotlin.Unit;

import helpers.GenericToolHelper;

public final class BluetoothSpecVersionSaver implements kotlin.jvm.functions.Function1 {
    public final ToolDetailViewModel viewModel;

    public BluetoothSpecVersionSaver(ToolDetailViewModel toolDetailViewModel) {
        this.viewModel = toolDetailViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        BluetoothSpecVersionDto bluetoothSpecVersionDto = (BluetoothSpecVersionDto) obj;
        ToolDetailViewModel toolDetailViewModel = this.viewModel;
        RegisteredBLEGenericTool registeredTool = toolDetailViewModel.registeredTool;
        // Only V4 tools keep the Bluetooth spec version in their last-seen record
        if (registeredTool != null && toolDetailViewModel.prefsManager instanceof ToolBleOperations) {
            // The cast expects such a tool's last-seen record to be a GenericToolV4LastSeenDto,
            // and any other record type throws ClassCastException here.
            GenericToolV4LastSeenDto lastSeenDto = (GenericToolV4LastSeenDto) GenericToolHelper.getLastSeenDto(registeredTool);
            lastSeenDto.setBluetoothSpecVersionDto(bluetoothSpecVersionDto);
            RegisteredBLEGenericTool updatedTool = toolDetailViewModel.registeredTool;
            // The tool must still be there when saveLastSeenDto writes the record back onto it.
            java.util.Objects.requireNonNull(updatedTool);
            GenericToolHelper.saveLastSeenDto(lastSeenDto, toolDetailViewModel.registeredTool);
            RegisteredBLEGenericTool savedTool = toolDetailViewModel.registeredTool;
            // The tool is read from the view model again, so the update persists the object that
            // saveLastSeenDto wrote the record onto.
            toolDetailViewModel.toolRepository.update(savedTool, true);
        }
        return Unit.INSTANCE;
    }
}
