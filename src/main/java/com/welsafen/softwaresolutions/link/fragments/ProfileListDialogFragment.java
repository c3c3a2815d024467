/*
 * Dialog fragment that sizes itself from screen metrics captured in onCreate, fills a ListHolder
 * from serialized arguments, and registers a BLE press broadcast receiver for connect and
 * disconnect actions. onResume relies on screenWidth and pressReceiver, which onCreate sets when
 * the matching arguments are present. The receiverRegistered flag keeps repeated resumes from
 * registering the receiver twice, and onDestroy clears it after unregistering.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.viewmodels.ListHolder;

import adapters.ItemsAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class ProfileListDialogFragment extends DialogFragment {
    public RecyclerView recyclerView;
    public FragmentActionHandler listAdapter;
    public ListHolder viewModel;

    public boolean receiverRegistered;
    public androidx.activity.compose.b_2 dialogHelper;
    public ItemsAdapter stateHolder;

    public BLEPressToolBroadcastReceiver pressReceiver;

    public int screenWidth;
    public int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity the screen size stays 0, which also makes the dialog width computed
        // in onResume 0.
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        }

        // The press receiver is created only when a "productRegistration" argument is present;
        // the view model is also created when a profile list argument is present.
        if(getArguments().getSerializable("productRegistration") != null) {
            ToolboxApplication.getToolHelper((RegisteredBLETool)getArguments().getSerializable("extraTool"));
            viewModel = new ListHolder();
            pressReceiver = new BLEPressToolBroadcastReceiver();
            ProductRegistration registration = (ProductRegistration)getArguments().getSerializable("productRegistration");
        }
        // A profile list argument reuses the view model created above when a product registration
        // was passed, so its items land on that same ListHolder; otherwise a new one is created
        // here.
        if(getArguments() != null && getArguments().getSerializable("extraProfileViewModel") != null) {
            if (viewModel == null) {
                viewModel = new ListHolder();
            }
            viewModel.items = (ArrayList)getArguments().getSerializable("extraProfileViewModel");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pressReceiver);
        receiverRegistered = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Guarded by the flag so repeated resumes register the receiver only once; the flag goes
        // back to false only in onDestroy.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("STATE_CONNECTED");
            filter.addAction("STATE_DISCONNECTED");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pressReceiver, filter);
            receiverRegistered = true;
        }
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // For example, a 1080 pixel wide screen gives a dialog width of (int)(1080 * 0.95) = 1026
        // pixels, while the height wraps the content.
        params.width = (int) (screenWidth * 0.95f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 0.0f; /* Starts fully transparent */
        getDialog().getWindow().setAttributes(params);

        // Calling postDelayed on the recyclerview.
        recyclerView.postDelayed(new DispatchRunnable(this, 2), 50);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // The action handler reference is released each time the dialog stops.
        listAdapter = null;
    }

}
