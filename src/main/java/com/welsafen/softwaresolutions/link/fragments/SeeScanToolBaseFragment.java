/*
 * Base fragment that builds the tool-tracking view model from the application's component,
 * optionally preloaded with a tool passed in the arguments, and starts its scan on every resume.
 * bindTool replaces the view model's tool and its updater, then posts a UI update while the
 * fragment is attached. sendToolBroadcast sends a local broadcast that carries a MAC address when
 * one is given.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.SeeScanStatusView;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;

public class SeeScanToolBaseFragment extends ToolboxBaseFragment {


    @Override
    public final lifecycle.ToolFilter getLifecycleDelegate() {
        return this.viewModel;
    }


    public SeeScanStatusView seeScanStatusView;
    public TextView statusText;

    public com.welsafen.softwaresolutions.link.viewmodels.SeeScanTrackingViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.di.AppComponent component = ToolboxApplication.component;
        ToolboxApplication appContext = (ToolboxApplication) component.appModule.application;
        com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository tools =  component.createReportRepo();
        com.welsafen.softwaresolutions.link.managers.BleScanSource scanner = component.createUploadQueue();
        com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager repo =  component.createDeviceRepository();
        app.link.repository.RegisteredToolRepository tool = component.createBleHelper();
        viewModel = new com.welsafen.softwaresolutions.link.viewmodels.SeeScanTrackingViewModel(appContext,tools,scanner,repo,tool);
        // Requires the arguments to be set; the serialized extra must be a
        // RegisteredBLESeeScanTool, or the cast throws.
        if(getArguments().getSerializable("productregistration") != null) {
            com.welsafen.softwaresolutions.link.viewmodels.SeeScanTrackingViewModel model = viewModel;
            RegisteredBLESeeScanTool connectedTool = model.seeScanTool = (RegisteredBLESeeScanTool) getArguments()
                    .getSerializable("productregistration");
            app.link.repository.RegisteredToolRepository bleHelper = model.toolRepository;
            com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager lastSeenManager = model.lastSeenManager;
            ToolboxApplication application = model.application;
            com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository toolRepository = model.seeScanToolRepository;
            // The updater gets the view model's own dependencies, read back from its fields, so it
            // works on the same repositories and application as the view model.
            model.seeScanHandler = new com.welsafen.softwaresolutions.link.viewmodels.SeeScanToolUpdater(application, connectedTool, toolRepository, bleHelper, lastSeenManager);
        }

    }
    @Override
    public final void onResume() {
        super.onResume();
        // startScan is called on every resume, including each return to this screen.
        viewModel.startScan();
    }

    public static final int INITIAL_STATE = 0;

    public final void bindTool(RegisteredBLESeeScanTool mConnectedTool) {
        // A null tool is ignored and leaves the current tool and updater unchanged.
        if(mConnectedTool!=null) {
            com.welsafen.softwaresolutions.link.viewmodels.SeeScanTrackingViewModel model = this.viewModel;
            model.seeScanTool = mConnectedTool;
            app.link.repository.RegisteredToolRepository bleHelper = model.toolRepository;
            com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager lastSeenManager = model.lastSeenManager;
            ToolboxApplication application = model.application;
            com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository toolRepository = model.seeScanToolRepository;
            model.seeScanHandler = new com.welsafen.softwaresolutions.link.viewmodels.SeeScanToolUpdater(application, mConnectedTool, toolRepository, bleHelper, lastSeenManager);
            // runOnUiThread lets bindTool be called from any thread; nothing is posted when the
            // fragment has no activity or is not added.
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new androidx.activity.o_2(this,mConnectedTool, 18));
            }
        }




    }





    public static void sendToolBroadcast(SeeScanStatusFragment toolFragment, String action, String mac) {
        Intent intent = new Intent(action);
        // The MAC address and the EXTRA_REQUIRED flag, always false, are attached only when a MAC
        // is given; otherwise the intent carries just the action.
        if(mac != null) {
            intent.putExtra("EXTRA_MAC_ADDRESS",mac);
            intent.putExtra("EXTRA_REQUIRED",false);
        }

        // Sent through the LocalBroadcaster obtained for the fragment's activity.
        broadcast.LocalBroadcaster.getInstance(toolFragment.getActivity()).sendBroadcast(intent);
    }


}
