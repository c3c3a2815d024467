/*
 * Shows a tool's battery icon and a colored status dot in an inflated layout, driven by whichever
 * view model has been assigned. Each setter stores its view model and calls refreshUI, which
 * updates the battery first and then the status dot. The press-tool view model is checked before
 * the generic one, so when both are set the generic one is mostly bypassed. Until a view model is
 * set, refreshes change nothing and the layout's own defaults stay on screen.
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
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolStatusViewModel;

public class BatteryStatusView extends LinearLayout {

    private ImageView mBatteryView;
    private ImageView mStatusView;
    private ToolStatusViewModel mGenericToolboxItemViewModel;
    private PressToolViewModel mPressingToolboxItemViewModel;

    public BatteryStatusView(Context context) {
        super(context);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. The closing refresh finds both view models null, so it leaves
     * the views exactly as inflated.
     */
    private void init() {
        inflate(getContext(), R.layout.status_battery_layout, this);

        mBatteryView = (ImageView) findViewById(R.id.battery_imageView);
        mStatusView = (ImageView) findViewById(R.id.status_circle_imageView);

        refreshUI(false);
    }

    private void updateBatteryUI() {
        if(mPressingToolboxItemViewModel != null && mPressingToolboxItemViewModel.pressTool != null) {
            // The battery is hidden for an unknown level (-1), an out-of-range tool or an unknown
            // schema revision. Past those checks, a PT10 tool shows it only under a low-battery or
            // low-battery-error condition, while any other tool always shows it.
            boolean batteryVisible = mPressingToolboxItemViewModel.getBatteryLevel() != -1
                    && mPressingToolboxItemViewModel.pressTool.isInRange()
                    && mPressingToolboxItemViewModel.pressTool.hasKnownSchemaRevision()
                    && (!mPressingToolboxItemViewModel.pressTool.isToolPT10()
                    || mPressingToolboxItemViewModel.pressTool.isLowBattery()
                    || mPressingToolboxItemViewModel.pressTool.isErrorLowBattery());
            updateBatteryVisibility(batteryVisible);

            // RP_219 tools always get their icon. Other tools get it only when both voltage and
            // temperature are nonzero; otherwise the previous background is kept.
            if (mPressingToolboxItemViewModel.pressTool.is_RP_219()) {
                mBatteryView.setBackground(mPressingToolboxItemViewModel.getBatteryIcon());
            } else if (mPressingToolboxItemViewModel.pressTool.getBatteryVoltage() != 0 && mPressingToolboxItemViewModel.pressTool.getBatteryTemperature() != 0) {
                mBatteryView.setBackground(mPressingToolboxItemViewModel.getBatteryIcon());
            }
        }
        else if(mGenericToolboxItemViewModel != null && mGenericToolboxItemViewModel.tool != null) {
            updateBatteryVisibility(mGenericToolboxItemViewModel.isReadyToOperate());

            mBatteryView.setBackground(mGenericToolboxItemViewModel.getBatteryDrawable());
        }
    }

    private void updateStatusUI(boolean active) {
        if(mPressingToolboxItemViewModel != null){
            // The tool counts as reachable when it is connected through its MAC address or
            // reported in range. A null tool yields gray here and never falls through to the
            // generic view model.
            boolean inRange = mPressingToolboxItemViewModel.pressTool != null &&
                    (mPressingToolboxItemViewModel.bleRepository.isToolConnected(mPressingToolboxItemViewModel
                    .pressTool.getMacAddress()) || mPressingToolboxItemViewModel.pressTool.isInRange());

            // Gray when unreachable, red on any blocking condition, yellow on a service warning, else green
            mStatusView.setImageResource(inRange ?
                    (mPressingToolboxItemViewModel.pressTool.isLocked()
                            || mPressingToolboxItemViewModel.pressTool.isToolServiceLocked()
                            || mPressingToolboxItemViewModel.pressTool.isTemperatureOutOfRange()
                            || mPressingToolboxItemViewModel.pressTool.isBoltOpen()
                            || mPressingToolboxItemViewModel.pressTool.isLowBattery()
                            || mPressingToolboxItemViewModel.pressTool.isErrorLowBattery() ?
                                R.drawable.ic_status_red :
                                mPressingToolboxItemViewModel.pressTool.isToolServiceWarningEnabled() ?
                                        R.drawable.ic_status_yellow :
                                        R.drawable.ic_status_green) :
                    R.drawable.ic_status_gray);
        }
        else if(mGenericToolboxItemViewModel != null){
            mStatusView.setImageResource(mGenericToolboxItemViewModel.getStatusIconRes(active));
        }
    }

    /**
     * The active flag only reaches the generic view model's status icon; the press-tool path
     * ignores it.
     */
    public void refreshUI(boolean active) {
        updateBatteryUI();
        updateStatusUI(active);
    }

    public void setGenericToolboxItemViewModelAndRefreshUI(ToolStatusViewModel vm, boolean active) {
        mGenericToolboxItemViewModel = vm;
        refreshUI(active);
    }
    /**
     * Always refreshes with active set to false, since the press-tool status never reads it.
     */
    public void setPressingToolboxItemViewModelAndRefreshUI(PressToolViewModel vm) {
        mPressingToolboxItemViewModel = vm;
        refreshUI(false);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden battery icon also gives up its space in the
     * layout.
     */
    public void updateBatteryVisibility(boolean isVisible){
        mBatteryView.setVisibility(isVisible? View.VISIBLE : View.GONE);
    }
}
