package com.welsafen.softwaresolutions.link.fragments;

import androidx.fragment.app.Fragment;

/**
 * The service appointment page of the main tabs. While it is expanded it handles back itself:
 * MainTabsActivity.onBackPressed hands back to its controller instead of leaving the screen.
 */
public class ServiceAppointmentFragment extends Fragment {

    /** What the page does on back while it is expanded. */
    public interface Controller {
        void onCloseNoop();
    }

    public Controller controller;
}
