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
        TestHost.startProviders();
        TestHost.bluetoothOn();
        TestHost.registerTool(80, "8", "04DF", "FE20", "RP 219", "SN-219");
        // The press tool scope is the process's first press tool's (a static): this process starts with this one.
        ToolboxApplication.toolHelper = null;
        PressTool tool = new PressTool(8, "SN-219");
        tool.selectedProfile = 1;
        tool.inRange();

        MainTabsActivity_ tabs = Robolectric.buildActivity(MainTabsActivity_.class).setup().get();
        TestHost.idle(4000);
        View row = TestHost.find(tabs.pagerAdapter.firstFragment.getView(), "S/N: SN-219");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = TestHost.awaitStart();
        FragmentActivity screen = Robolectric.buildActivity(Class.forName(details.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), details).setup().get();
        HabemusToolProfileFragment profiles = null;
        PressCheckFragment pressureCheck = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HabemusToolProfileFragment) {
                profiles = (HabemusToolProfileFragment) fragment;
            }
            if (fragment instanceof PressCheckFragment) {
                pressureCheck = (PressCheckFragment) fragment;
            }
        }
        for (int waited = 0; waited < 40 && !"Copper".contentEquals(profiles.toolNameView.getText()); waited++) {
            TestHost.idle(1000);
        }
        assertEquals("Copper", profiles.toolNameView.getText().toString());

        // Change, once the pressure check that the connection started is over: the profile chosen in the picker and
        // saved is selected on the tool, and the screen shows it.
        for (int waited = 0; waited < 20 && (pressureCheck.loadDisposable == null || !pressureCheck.loadDisposable.isDisposed()); waited++) {
            TestHost.idle(500);
        }
        TestHost.find(profiles.getView(), "Change").performClick();
        TestHost.idle(500);
        SelectPressToolProfileFragment picker = (SelectPressToolProfileFragment) screen.getSupportFragmentManager().getFragments()
                .stream().filter(fragment -> fragment instanceof SelectPressToolProfileFragment).findFirst().get();
        View standard = TestHost.find(picker.getDialog().getWindow().getDecorView(), "Standard");
        while (!standard.isClickable()) {
            standard = (View) standard.getParent();
        }
        standard.performClick();
        TestHost.idle(500);
        picker.getDialog().findViewById(R.id.btn_save).performClick();
        for (int waited = 0; waited < 40 && !"Standard".contentEquals(profiles.toolNameView.getText()); waited++) {
            TestHost.idle(500);
        }
        assertEquals(0, tool.selectedProfile);
        assertEquals("Standard", profiles.toolNameView.getText().toString());
    }
}
