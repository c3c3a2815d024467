/*
 * Row holding a list of tools; ToolListViewModel builds one with no registration for tools not
 * stuck in their bootloader.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import java.util.ArrayList;

public final class ReadyToolGroup extends RegistrationHolder {
    public ArrayList tools;

    public ReadyToolGroup(ProductRegistration registration) {
        super(registration);
    }
}
