package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bletools.V4Tool;

/** A tool's details screen shows the tool's parameters. */
@RunWith(RobolectricTestRunner.class)
public class ToolParametersTest {

    @Test
    public void anRp251sScreenShowsItsTotalCycles() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        V4Tool tool = new V4Tool(17, "SN-251");
        // A V4 RP 251, with the cycles it reported last, as the last-seen sync stores them.
        RegisteredBLETool registered = TestHost.registerTool(17, "17", "04DF", "FE20", "RP 251", tool.serial);
        ConnectedToolModel model = registered.getConnectedToolModel();
        model.setBluetoothSpecVersion(4);
        ToolboxApplication.component.createDeviceSession().databaseHelper.database.getDao(ConnectedToolModel.class).update(model);
        ((com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool) registered).setLastDocument("{\"total_cycles\":4321}");
        ToolboxApplication.component.createBleHelper().updateTool(registered);
        tool.inRange();

        Activity screen = TestHost.openToolDetails("RP 251");
        assertNotNull(TestHost.findComposed(screen.getWindow().getDecorView(), "4321"));
    }
}
