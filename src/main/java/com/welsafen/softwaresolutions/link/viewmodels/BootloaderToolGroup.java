/*
 * Row holding a list of tools; ToolListViewModel builds one with no registration for tools stuck
 * in their bootloader.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import java.util.ArrayList;

public final class BootloaderToolGroup extends RegistrationHolder {
    public ArrayList tools;

    public BootloaderToolGroup(ProductRegistration registration) {
        super(registration);
    }
}
