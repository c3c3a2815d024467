package com.welsafen.softwaresolutions.link.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.TestHost;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bletools.PressTool;

/** An RP 219's details screen, opened from My Tools, reads the tool's profiles and shows the one selected. */
@RunWith(RobolectricTestRunner.class)
public class HabemusToolProfileFragmentTest {

    @Test
    public void anRp219sProfilesComeIn() throws Exception {
        PressTool tool = new PressTool(8, "SN-219");
        FragmentActivity screen = openDetails(tool);
        HabemusToolProfileFragment profiles = fragment(screen, HabemusToolProfileFragment.class);
        PressCheckFragment pressureCheck = fragment(screen, PressCheckFragment.class);
        assertEquals("Copper", profiles.toolNameView.getText().toString());

        // Change, once the pressure check that the connection started is over: the profile chosen in the picker and
        // saved is selected on the tool, and the screen shows it.
        for (int waited = 0; waited < 20 && (pressureCheck.loadDisposable == null || !pressureCheck.loadDisposable.isDisposed()); waited++) {
            TestHost.idle(500);
        }
        choose(screen, profiles, "Standard");
        for (int waited = 0; waited < 40 && !"Standard".contentEquals(profiles.toolNameView.getText()); waited++) {
            TestHost.idle(500);
        }
        assertEquals(0, tool.selectedProfile);
        assertEquals("Standard", profiles.toolNameView.getText().toString());
    }

    @Test
    public void aProfileChangedWhileThePressCheckReadsKeepsTheCheck() throws Exception {
        PressTool tool = new PressTool(8, "SN-219");
        // The tool takes its time to switch profiles.
        tool.selectionMillis = 2500;
        FragmentActivity screen = openDetails(tool);
        HabemusToolProfileFragment profiles = fragment(screen, HabemusToolProfileFragment.class);
        PressCheckFragment pressureCheck = fragment(screen, PressCheckFragment.class);
        for (int waited = 0; waited < 20 && (pressureCheck.loadDisposable == null || !pressureCheck.loadDisposable.isDisposed()); waited++) {
            TestHost.idle(500);
        }
        // A crimp: the check runs again as the cycles change, and the profile is changed while it reads the tool.
        int before = tool.commands.size();
        tool.crimp();
        for (int waited = 0; waited < 400 && !tool.commands.subList(before, tool.commands.size()).contains("NG16+R128 0"); waited++) {
            TestHost.idle(50);
        }
        choose(screen, profiles, "Standard");
        for (int waited = 0; waited < 60 && (!"Standard".contentEquals(profiles.toolNameView.getText())
                || pressureCheck.loadDisposable != null && !pressureCheck.loadDisposable.isDisposed()); waited++) {
            TestHost.idle(500);
        }
        assertEquals(0, tool.selectedProfile);
        assertEquals("Standard", profiles.toolNameView.getText().toString());
        assertEquals("Last pressure check ok", pressureCheck.statusText.getText().toString());
    }

    @Test
    public void anRp219LockedForServiceShowsItsCheckLocked() throws Exception {
        // The tool locks for service (bit 1 of the status it advertises) after its last cycles' press checks failed.
        PressTool tool = new PressTool(8, "SN-219");
        tool.flags = 2;
        tool.pressureStatus = 3;
        PressCheckFragment pressureCheck = fragment(openDetails(tool), PressCheckFragment.class);
        for (int waited = 0; waited < 20 && (pressureCheck.loadDisposable == null || !pressureCheck.loadDisposable.isDisposed()); waited++) {
            TestHost.idle(500);
        }
        assertEquals("Tool pressure low", pressureCheck.statusText.getText().toString());
    }

    /** Opens the tool's details screen from My Tools, with the tool in range, once its profiles have come in. */
    private static FragmentActivity openDetails(PressTool tool) throws Exception {
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(80, "8", "04DF", "FE20", "RP 219", tool.serial);
        // The press tool scope is the process's first press tool's (a static): each case starts with this one.
        ToolboxApplication.toolHelper = null;
        tool.selectedProfile = 1;
        tool.inRange();

        MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
        TestHost.idle(4000);
        View row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: " + tool.serial);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = TestHost.awaitStart();
        FragmentActivity screen = Robolectric.buildActivity(Class.forName(details.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), details).setup().get();
        HabemusToolProfileFragment profiles = fragment(screen, HabemusToolProfileFragment.class);
        for (int waited = 0; waited < 40 && !"Copper".contentEquals(profiles.toolNameView.getText()); waited++) {
            TestHost.idle(1000);
        }
        return screen;
    }

    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Change, the profile's row in the picker, Save. */
    private static void choose(FragmentActivity screen, HabemusToolProfileFragment profiles, String profile) throws Exception {
        TestHost.find(profiles.getView(), "Change").performClick();
        TestHost.idle(500);
        SelectPressToolProfileFragment picker = fragment(screen, SelectPressToolProfileFragment.class);
        View row = TestHost.find(picker.getDialog().getWindow().getDecorView(), profile);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TestHost.idle(500);
        picker.getDialog().findViewById(R.id.btn_save).performClick();
    }
}
