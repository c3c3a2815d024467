/*
 * Draws a bar of four clickable tabs and keeps one selection index; the selected tab's icon and
 * label get the selected color and all others the unselected color. Clicks go through onClick to a
 * select method, which stores the index and repaints. When a listener is set, that method also
 * casts it to com.google.common.reflect.g and takes its d field as a MainTabsActivity_, whose
 * pager, tab indicator and currentTab are moved to the same index. setSelectedTab on its own only
 * repaints and reaches no activity.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity;
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import compat.ContextColorHelper;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Each index is also passed as the pager item and indicator tab, so the activity's pages
     * follow this order.
     */
    public static final int MY_TOOLS_TAB = 0;
    public static final int SERVICE_CENTERS_TAB = 1;
    public static final int SUPPORT_LIBRARY_TAB = 2;
    public static final int SETTINGS_TAB = 3;
    /**
     * No view or color case exists for this index here; selecting it leaves every tab in the
     * unselected color.
     */
    public static final int NOTIFICATIONS_TAB = 4;
    //Private Members
    private int mLabelColorSelected, mLabelColor;
    private ImageView mImgSupportLibrary;
    private ImageView mImgSettings;
    private ImageView mImgMyTools;
    private ImageView mImgServiceCenters;
    private TextView mLabelMyTools;
    private TextView mLabelServiceCenters;
    private TextView mLabelSupportLibrary;
    private TextView mLabelSettings;
    /**
     * Clickable containers from the inflated layout; this view registers itself as the click
     * listener on each of them.
     */
    private View mMyToolTab, mServiceCentersTab, mSupportLibraryTab, mSettingsTab;
    /**
     * Optional; while it is null, the select methods only repaint. When set, it must be of the
     * type those methods cast it to, or the casts throw ClassCastException.
     */
    private ScanningMarker mOnTabSelectedListener;
    /**
     * Starts at MY_TOOLS_TAB; setSelectedTab accepts any int, and values with no case highlight
     * nothing.
     */
    private int mSelectedTab;

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    //region Utility
    private void init() {
        // Inflates the tab layout with this view as root, so every findViewById below searches
        // those inflated children.
        inflate(getContext(), R.layout.tab_layout, this);
        mMyToolTab = findViewById(R.id.my_tools_tab);
        mServiceCentersTab = findViewById(R.id.service_centers_tab);
        mSupportLibraryTab = findViewById(R.id.support_library_tab);
        mSettingsTab = findViewById(R.id.settings_tab);
        mMyToolTab.setOnClickListener(this);
        mServiceCentersTab.setOnClickListener(this);
        mSupportLibraryTab.setOnClickListener(this);
        mSettingsTab.setOnClickListener(this);
        mImgMyTools = (ImageView) findViewById(R.id.img_my_tools);
        mLabelMyTools = (TextView) findViewById(R.id.label_my_tools);
        mImgServiceCenters = (ImageView) findViewById(R.id.img_service_centers);
        mLabelServiceCenters = (TextView) findViewById(R.id.label_service_centers);
        mImgSupportLibrary = (ImageView) findViewById(R.id.img_support_library);
        mLabelSupportLibrary = (TextView) findViewById(R.id.label_support_library);
        mImgSettings = (ImageView) findViewById(R.id.img_settings_tab);
        mLabelSettings = (TextView) findViewById(R.id.label_settings);

        // The colors must be loaded before refreshUI runs, because both repaint steps read them.
        mLabelColorSelected = ContextColorHelper.getColor(getContext(), R.color.color_tab_label_selected);
        mLabelColor = ContextColorHelper.getColor(getContext(), R.color.txt_color_bottom_tab_not_selected);

        mSelectedTab = MY_TOOLS_TAB;
        refreshUI();
    }

    private boolean isSomeoneListening() {
        return mOnTabSelectedListener != null;
    }

    private void refreshUI() {

        setupImageResources();
        setupTextColors();
    }

    private void setupImageResources() {
        // Resets every icon first, so the switch below leaves at most one tinted with the selected
        // color.
        mImgMyTools.setColorFilter(mLabelColor);
        mImgServiceCenters.setColorFilter(mLabelColor);
        mImgSupportLibrary.setColorFilter(mLabelColor);
        mImgSettings.setColorFilter(mLabelColor);

        switch (mSelectedTab) {
            case MY_TOOLS_TAB:
                mImgMyTools.setColorFilter(mLabelColorSelected);
                break;
            case SERVICE_CENTERS_TAB:
                mImgServiceCenters.setColorFilter(mLabelColorSelected);
                break;
            case SUPPORT_LIBRARY_TAB:
                mImgSupportLibrary.setColorFilter(mLabelColorSelected);
                break;
            case SETTINGS_TAB:
                mImgSettings.setColorFilter(mLabelColorSelected);
                break;
        }
    }

    private void setupTextColors() {

        // Uses the same reset-then-highlight order as the icons, so the previous selection's label
        // color is cleared.
        mLabelMyTools.setTextColor(mLabelColor);
        mLabelServiceCenters.setTextColor(mLabelColor);
        mLabelSupportLibrary.setTextColor(mLabelColor);
        mLabelSettings.setTextColor(mLabelColor);

        switch (mSelectedTab) {
            case MY_TOOLS_TAB:
                mLabelMyTools.setTextColor(mLabelColorSelected);
                break;
            case SERVICE_CENTERS_TAB:
                mLabelServiceCenters.setTextColor(mLabelColorSelected);
                break;
            case SUPPORT_LIBRARY_TAB:
                mLabelSupportLibrary.setTextColor(mLabelColorSelected);
                break;
            case SETTINGS_TAB:
                mLabelSettings.setTextColor(mLabelColorSelected);
                break;
        }

    }
    //endregion

    //region Getters and Setters

    public int getSelectedTab() {
        // Returns the last index stored, which may be one with no matching tab.
        return mSelectedTab;
    }
    //endregion

    //region Overrides
    @Override
    public void onClick(View view) {
        // Views without one of the four tab ids are ignored.
        switch (view.getId()) {
            case R.id.my_tools_tab:
                selectMyToolsTab();
                break;
            case R.id.service_centers_tab:
                selectServiceCentersTab();
                break;
            case R.id.support_library_tab:
                selectSupportTab();
                break;
            case R.id.settings_tab:
                selectSettingsTab();
                break;
        }
    }

    //endregion

    //region Public Methods
    public void selectMyToolsTab() {
        setSelectedTab(MY_TOOLS_TAB);
        if (isSomeoneListening()) {
            // Takes the activity from the listener's d field and moves its pager, tab indicator
            // and currentTab to the same index, keeping them in step with this bar.
            MainTabsActivity activity = (MainTabsActivity_) ((com.google.common.reflect.g) mOnTabSelectedListener).d;
            activity.viewPager.setCurrentItem(MY_TOOLS_TAB);
            activity.tabIndicator.selectTab(MY_TOOLS_TAB);
            activity.currentTab = MY_TOOLS_TAB;
        }
    }

    public void selectServiceCentersTab() {
        setSelectedTab(SERVICE_CENTERS_TAB);
        if (isSomeoneListening()) {
            MainTabsActivity activity = (MainTabsActivity_) ((com.google.common.reflect.g) mOnTabSelectedListener).d;
            activity.viewPager.setCurrentItem(SERVICE_CENTERS_TAB);
            activity.tabIndicator.selectTab(SERVICE_CENTERS_TAB);
            activity.currentTab = SERVICE_CENTERS_TAB;
        }
    }

    public void selectSettingsTab() {
        setSelectedTab(SETTINGS_TAB);
        if (isSomeoneListening()) {
            MainTabsActivity activity = (MainTabsActivity_) ((com.google.common.reflect.g) mOnTabSelectedListener).d;
            activity.viewPager.setCurrentItem(SETTINGS_TAB);
            activity.tabIndicator.selectTab(SETTINGS_TAB);
            activity.currentTab = SETTINGS_TAB;
        }
    }

    public void selectSupportTab() {
        setSelectedTab(SUPPORT_LIBRARY_TAB);
        if (isSomeoneListening()) {
            MainTabsActivity activity = (MainTabsActivity_) ((com.google.common.reflect.g) mOnTabSelectedListener).d;
            activity.viewPager.setCurrentItem(SUPPORT_LIBRARY_TAB);
            activity.tabIndicator.selectTab(SUPPORT_LIBRARY_TAB);
            activity.currentTab = SUPPORT_LIBRARY_TAB;
        }
    }

    /**
     * Passing null stops activity updates; the stored tab and colors are unaffected.
     */
    public void setOnTabSelectedListener(ScanningMarker listener) {
        mOnTabSelectedListener = listener;
    }

    /**
     * Repaints without notifying the listener, so the activity's pager and indicator keep their
     * current page.
     */
    public void setSelectedTab(int tab) {
        mSelectedTab = tab;
        refreshUI();
    }
    //endregion
}
