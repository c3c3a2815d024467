/*
 * Acts as a consumer or as a mapping function, with target cast to a different type on each path.
 * accept saves account information through an AccountManager target and passes control along,
 * whatever kind is. apply with kind 1 requests product registrations through a
 * ProductRegistrationManager target. Any other kind writes the control-mode parameter through a
 * ControlModeViewModel target's connection.
 */
package com.welsafen.softwaresolutions.link.managers;

import Pt10PbMessage.Pt10PbMsg;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.viewmodels.ControlModeViewModel;
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO;

import org.joda.time.DateTime;

public final class MultiTaskHandler implements i6.g, i6.o_2 {
    public final int kind;
    public final Object target;
    public final boolean control;


    /**
     * The first argument is stored as target whatever its type, so it must match the path that
     * runs, or the casts in accept and apply throw ClassCastException.
     */
    public MultiTaskHandler(Object productRegistrationManager, int i, boolean b) {
        kind = i;
        target = productRegistrationManager;
        control = b;
    }

    @Override
    public void accept(Object o) {
        AccountInformationResponseDTO dto = (AccountInformationResponseDTO) o;
        ((AccountManager) target).saveAccountInformation(dto, control);

        if (dto != null) {
            String.valueOf(dto.getId());
            dto.getUsername();
            dto.getEmail();
        }
    }

    @Override
    public Object apply(Object o) {
        switch (kind) {
            case 1: {
                String serialNumber = (String) o;
                ProductRegistrationManager manager = (ProductRegistrationManager) target;
                AccountManager accountManager = manager.syncHelper;
                String localCode = accountManager.getLocaleCode();
                DateTime dateTime = manager.getServerTime();
                // The request passes control as its flag, along with the server time and the
                // account's locale. Retries go through the account manager's retry handler. Each
                // result is mapped by ProductRegistrationMapper kind 0, and kind 1 then runs as a
                // side effect.
                return manager.remoteClient.requestRegistrations(control, dateTime, localCode, 0, null)
                        .retryWhen(accountManager.retryHandler)
                        .map(new ProductRegistrationMapper(manager, 0))
                        .doOnNext(new ProductRegistrationMapper(manager, 1));
            }

            default: {
                byte[] data = (byte[]) o;
                ControlModeViewModel viewModel = (ControlModeViewModel) target;
                BLEPressToolParameter param = new BLEPressToolParameter("ControlMode", 33, null, null);
                // control chooses the mode written: OM_CONTROL's number when true and OM_REGULAR's
                // otherwise, sent as a decimal string.
                if (control) {
                    param.setStringValue(String.valueOf(Pt10PbMsg.OperationMode.OM_CONTROL.getNumber()));
                } else {
                    param.setStringValue(String.valueOf(Pt10PbMsg.OperationMode.OM_REGULAR.getNumber()));
                }
                return viewModel.connectionManager.connection.writeParameter(param);
            }
        }
    }

}
