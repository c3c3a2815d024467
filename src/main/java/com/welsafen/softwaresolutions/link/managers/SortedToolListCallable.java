/*
 * Callable that loads the unsynchronized product registrations for the registration's product id
 * and the tool's serial number from the manager's registration repository. It sorts them with a
 * comparator and returns the list.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

public final class SortedToolListCallable implements Callable {

    public final ToolListManager manager;
    public final RegisteredBLETool tool;
    public final ProductRegistration registration;

    public SortedToolListCallable(ToolListManager manager, RegisteredBLETool tool, ProductRegistration registration) {
        this.manager = manager;
        this.tool = tool;
        this.registration = registration;
    }

    @Override
    public final Object call() {
        ToolListManager manager = this.manager;
        // getClass only forces an early NullPointerException when manager is null.
        manager.getClass();
        String serialNumber = tool.getSerialNumber();
        int productId = registration.getProductId();
        ArrayList list = new ArrayList();
        try {
            list.addAll(manager.registrationRepository.findUnsynchronized(productId, serialNumber));
            Collections.sort(list, new androidx.compose.runtime.o_2(6));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
