/*
 * Shows a tool's state as two icons inflated from a layout: a status circle and a Wi-Fi icon. Each
 * refreshUI call reads the SeeScanToolUpdater given to the setter, and its seeScanTool decides
 * three things: a green or gray circle, the Wi-Fi on or off drawable, and whether the Wi-Fi icon
 * shows at all, which happens only while the tool is in range. Nothing here observes the tool, so
 * callers must call refreshUI again after its state changes.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.viewmodels.SeeScanToolUpdater;

import compat.ContextColorHelper;

public class SeeScanStatusView extends LinearLayout {

    //region Fields
    private SeeScanToolUpdater mSeeScanToolboxItemViewModel;
    private ImageView mWifiView;
    private ImageView mStatusView;
    //endregion

    //region Constructors

    public SeeScanStatusView(Context context) {
        super(context);
        init();
    }

    public SeeScanStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeeScanStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeeScanStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children, so the lookups below
        // find them; refreshUI then runs with no view model set, which only hides the Wi-Fi icon.
        View.inflate(getContext(), R.layout.status_seescan_wifi_layout, this);
        mWifiView = (ImageView) findViewById(R.id.wifi_imageView);
        mStatusView = (ImageView) findViewById(R.id.status_circle_imageView);
        refreshUI();
    }
    //endregion

    //region Utility Methods

    private void updateStatusUI() {

        // With no view model the circle keeps whatever image the layout gave it; with a view model
        // but no tool, or a tool out of range, it turns gray.
        if (mSeeScanToolboxItemViewModel != null) {
            mStatusView.setImageResource(mSeeScanToolboxItemViewModel.seeScanTool != null && mSeeScanToolboxItemViewModel.seeScanTool.isInRange()
                    ? R.drawable.ic_status_green
                    : R.drawable.ic_status_gray);
        }
    }

    private void updateWifiStatusUI() {
        if (mSeeScanToolboxItemViewModel != null) {
            if (mSeeScanToolboxItemViewModel.seeScanTool != null) {
                // The drawable is loaded through the view model's context, not the view's; with a
                // null tool the background is left unchanged.
                mWifiView.setBackground(mSeeScanToolboxItemViewModel.seeScanTool.isWifiEnabled()
                        ? ContextColorHelper.getDrawable(mSeeScanToolboxItemViewModel.context, R.drawable.ic_wifi_on)
                        : ContextColorHelper.getDrawable(mSeeScanToolboxItemViewModel.context, R.drawable.ic_wifi_off));
            }
        }
    }


    private void updateWifiStatusVisibility() {
        if (mSeeScanToolboxItemViewModel != null &&
                mSeeScanToolboxItemViewModel.seeScanTool != null &&
                mSeeScanToolboxItemViewModel.seeScanTool.isInRange()) {
            mWifiView.setVisibility(View.VISIBLE);
        } else {
            mWifiView.setVisibility(View.GONE);
        }
    }
    //endregion

    //region Getters and Setters

    public void refreshUI() {
        updateWifiStatusUI();
        updateStatusUI();
        updateWifiStatusVisibility();
    }

    /**
     * Replaces the view model and redraws at once; passing null leaves the circle and Wi-Fi
     * background as they were but hides the Wi-Fi icon.
     */
    public void setSeeScanToolboxItemViewModel(SeeScanToolUpdater seeScanToolboxItemViewModel) {
        mSeeScanToolboxItemViewModel = seeScanToolboxItemViewModel;
        refreshUI();
    }
    //endregion
}
