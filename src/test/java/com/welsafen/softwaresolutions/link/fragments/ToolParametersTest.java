package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationRP251ToolDetailsActivity;
import com.welsafen.softwaresolutions.link.activities.WELSAFENProductRegistrationPressToolDetailsActivity;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.ToolRoutes;
import bletools.PressTool;
import bletools.V4Tool;

/** A tool's details screen shows the tool's parameters. */
@RunWith(RobolectricTestRunner.class)
// An RP 251 screen that a case leaves behind still hears this process's later Bluetooth events: the case whose RP 251
// connects goes before the one whose RP 251 stays unconnected.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolParametersTest {

    /**
     * Each case is a process of its own, as on a phone.
     */
    @After
    public void leaveTheProcess() {
        TestHost.leaveTheProcess();
    }

    @Test
    public void anRp251sScreenShowsItsTotalCycles() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        V4Tool tool = new V4Tool(17, "SN-251");
        tool.totalCycles = 4321;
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

    /** Runs the app until the view below shows the text, for at most the given time. */
    private static View await(View view, String text, long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 250) {
            View shown = TestHost.find(view, text);
            if (shown != null) {
                return shown;
            }
            TestHost.idle(250);
        }
        return null;
    }

    /** Picks the mode on the control mode card's picker (its Change button) and saves it, as the user does. */
    private static void changeMode(FragmentActivity screen, ControlModeFragment card, String mode) throws Exception {
        card.saveButton.performClick();
        TestHost.idle(300);
        Fragment picker = null;
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (shown instanceof SelectToolProfileFragment) {
                picker = shown;
            }
        }
        View row = TestHost.find(picker.getView(), mode);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TestHost.idle(500);
        TestHost.find(picker.getView(), "Save").performClick();
    }

    @Test
    public void aPt10sControlModeIsReadAndWrittenFromItsCard() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        PressTool tool = new PressTool(6, "SN-350");
        // An RP 350 known to the server, with the Bluetooth auth key that the cloud sync stores from it.
        RegisteredBLETool registered = TestHost.registerTool(70, "6", "04DF", "FE20", "RP 350", tool.serial);
        registered.setServerId(350);
        registered.setBluetoothAuthKey(tool.authKey);
        ToolboxApplication.component.createBleHelper().updateTool(registered);
        ToolboxApplication.toolHelper = null;
        tool.inRange();
        Robolectric.buildActivity(MainTabsActivity_.class).setup();
        TestHost.idle(4000);

        WELSAFENProductRegistrationPressToolDetailsActivity screen =
                (WELSAFENProductRegistrationPressToolDetailsActivity) TestHost.openToolDetails("S/N: SN-350");
        ControlModeFragment card = screen.pt10DetailsFragment;
        assertNotNull(await(card.getView(), "Normal mode", 10000));

        changeMode(screen, card, "Control mode");
        assertNotNull(await(card.getView(), "Control mode", 15000));
        assertEquals(Long.valueOf(1), tool.parameters.get(33));
    }

    @Test
    public void anRp251sControlModeIsReadAndWrittenFromItsCard() throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        V4Tool tool = new V4Tool(17, "SN-2510");
        // A V4 RP 251 known to the server, with its address, as the cloud sync stores its model and the tool.
        RegisteredBLEGenericTool registered = (RegisteredBLEGenericTool) TestHost.registerTool(71, "17", "04DF", "FE20", "RP 251", tool.serial);
        ConnectedToolModel model = registered.getConnectedToolModel();
        model.setBluetoothSpecVersion(4);
        ToolboxApplication.component.createDeviceSession().databaseHelper.database.getDao(ConnectedToolModel.class).update(model);
        registered.setMacAddress(tool.address);
        registered.setServerId(251);
        ToolboxApplication.component.createBleHelper().updateTool(registered);
        tool.inRange();

        ProductRegistrationRP251ToolDetailsActivity screen = (ProductRegistrationRP251ToolDetailsActivity) TestHost.openToolDetails("S/N: SN-2510");
        ControlModeFragment card = screen.getToolFragment();
        // The card reads the mode once the session sync that follows the connection has ended (here, with no server
        // to sign the session, after its retries).
        assertNotNull(await(card.getView(), "Normal mode", 30000));

        changeMode(screen, card, "Control mode");
        assertNotNull(await(card.getView(), "Control mode", 15000));
        assertEquals(1, tool.controlMode);
    }

    @Test
    public void anRp251sControlModePickerClosedWithoutSaveLeavesItsBluetoothQueueWhole() throws Exception {
        Backend backend = Backend.start();
        // The app's Bluetooth queue prints what its pipeline fails with before it resubscribes (a phone's log).
        PrintStream log = System.err;
        StringBuffer printed = new StringBuffer();
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                printed.append((char) b);
            }
        }, true));
        try {
            TestHost.startProviders();
            TestHost.signIn(backend, "owner@example.com");
            TestHost.bluetoothOn();
            V4Tool tool = new V4Tool(17, "SN-2511");
            // An RP 251 that the account registered, a V4 tool by its model: the server signs its session, and the
            // screen's reads and writes (the beacon's among them, once for each time the session shows active) queue up.
            TestHost.registerOnServer(backend, "owner@example.com", 17, "17", "RP 251", tool.serial, tool.address);
            ToolRoutes.of(backend).models.get(0).addProperty("bluetooth_spec_version", 4);
            TestHost.cloudSync();
            tool.inRange();

            ProductRegistrationRP251ToolDetailsActivity screen = (ProductRegistrationRP251ToolDetailsActivity) TestHost.openToolDetails("S/N: SN-2511");
            ControlModeFragment card = screen.getToolFragment();
            assertNotNull(await(card.getView(), "Normal mode", 30000));
            // The user opens the picker on the card's Change button and closes it without Save.
            card.saveButton.performClick();
            TestHost.idle(300);
            for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
                if (shown instanceof SelectToolProfileFragment) {
                    shown.getView().findViewById(R.id.btn_close).performClick();
                }
            }
            TestHost.idle(10000);
            assertFalse(printed.toString().contains("NoSuchElementException"));
            assertNotNull(TestHost.find(card.getView(), "Normal mode"));
            assertEquals(0, tool.controlMode);
        } finally {
            System.setErr(log);
            backend.stop();
        }
    }
}
