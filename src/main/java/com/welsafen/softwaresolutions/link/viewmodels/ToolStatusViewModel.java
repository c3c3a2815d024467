/*
 * Derives the status shown for one registered generic BLE tool from its last-seen data and live
 * BLE scan results. Lock state, low battery and the battery bucket are read from the last-seen DTO
 * supplied by GenericToolHelper. Range combines the scanner's view of the tool's MAC address with
 * the tool's own in-range flag. These checks feed the status icon colour, the status text, the
 * battery drawable, and the readiness and availability flags. updateTool merges a newly scanned
 * tool into the stored one and records the last-seen data only when a tool was actually given.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto;
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto;
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import app.di.AppComponent;

import helpers.GenericToolHelper;

import java.util.List;
import java.util.Objects;

public class ToolStatusViewModel extends RegisteredToolItem {

    public final ContextWrapper context;
    /**
     * Several getters check this for null: the icon turns gray, the status text is empty, the
     * last-seen text is null and BLE range is false.
     */
    public RegisteredBLEGenericTool tool;
    public final LastSeenUpdater toolStore;
    public final BleScanSource bleScanner;

    public ToolStatusViewModel(
            ContextWrapper context,
            RegisteredBLEGenericTool tool,
            BleScanSource bleScanner
    ) {
        // Dependencies come from the application-wide component, so ToolboxApplication.component
        // must be set before any instance is built.
        AppComponent componentProvider = ToolboxApplication.component;

        toolManager = componentProvider.createSettingsStore();
        sessionManager = (LocationTracker) componentProvider.locationTrackerProvider.get();
        componentProvider.createBleHelper();
        componentProvider.createDeviceRepository();
        componentProvider.createSyncController();

        this.toolStore = componentProvider.createReportBuilder();
        this.context = context;
        this.tool = tool;
        this.bleScanner = bleScanner;
    }

    public String getSubtitle() {
        return null;
    }

    public List getItems() {
        return null;
    }

    @Override
    public final RegisteredBLETool getRegisteredTool() {
        return this.tool;
    }

    @Override
    public final void updateTool(
            BLETool newTool,
            boolean assignToolOwner
    ) {
        // When both tools are non-null, the values are merged and the last-seen store is updated.
        // When a tool is stored but newTool is null, the merge still runs with null and nothing is
        // stored. When no tool is stored, nothing happens.
        if (this.tool != null && newTool != null) {
            this.tool.updateToolboxItemValues(newTool);

            this.toolStore.updateLastSeen(this.tool);
        } else if (this.tool != null) {
            this.tool.updateToolboxItemValues(newTool);
        }
    }

    /** The detail screen hands the scanned tool (or null) on: see updateTool. */
    public final void setTool(BLETool newTool, boolean assignToolOwner) {
        updateTool(newTool, assignToolOwner);
    }

    public final String getLastSeenText() {

        if (this.tool != null) {
            // Uses a pattern of a three-letter month, a two-digit day and a four-digit year.
            return LinkUtils.formatDateCapitalized(
                    this.tool.getLastSeenClientTimestamp(),
                    "MMM dd, yyyy",
                    null
            );
        }

        return null;
    }

    public String getStatusMessage() {
        return buildStatusText();
    }

    public int getStatusIconRes(boolean inProfileMode) {

        // Checks run in priority order: gray when there is no tool or it is out of both BLE and
        // reported range, red for any lock or low battery, yellow for near-locking, and green
        // otherwise. A locked tool that is out of range therefore shows gray, not red.
        if (this.tool == null || (!isInBleRange() && !this.tool.isInRange())) {
            return R.drawable.ic_status_gray;
        }

        if (isLocked() || isLockedStatus() || isLowBattery()) {
            return R.drawable.ic_status_red;
        }

        if (isNearLocking()) {
            return R.drawable.ic_status_yellow;
        }

        return R.drawable.ic_status_green;
    }

    public Drawable getBatteryDrawable() {

        Drawable result;

        // Bucket -1 (no level, or a negative one) falls to the default and shows the level-1 icon,
        // the same as a level of 0 to 25.
        switch (getBatteryLevelBucket()) {
            case 1:
                result = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_battery_level_1);
                break;

            case 2:
                result = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_battery_level_2);
                break;

            case 3:
                result = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_battery_level_3);
                break;

            case 4:
                result = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_battery_level_4);
                break;

            default:
                result = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_battery_level_1);
                break;
        }

        return result;
    }

    public boolean shouldShowDisabled() {
        return isAvailable();
    }

    /**
     * Maps the last-seen battery level to buckets 1 to 4 by the ranges 0-25, 26-50, 51-75 and 76
     * and up, so 60 gives 3 and 255 gives 4. A null or negative level leaves the result at -1.
     */
    public final int getBatteryLevelBucket() {

        int[] bucketA = new int[]{0, 25};
        int[] bucketB = new int[]{26, 50};
        int[] bucketC = new int[]{51, 75};
        int[] bucketD = new int[]{76};

        int result = -1;

        GenericToolLastSeenDto dto = GenericToolHelper.getLastSeenDto(this.tool);

        if (dto.getBatteryLevel() != null) {


            int battery = dto.getBatteryLevel();

            if (battery >= bucketA[0] && battery <= bucketA[1]) {
                result = 1;
            } else if (battery >= bucketB[0] && battery <= bucketB[1]) {
                result = 2;
            } else if (battery >= bucketC[0] && battery <= bucketC[1]) {
                result = 3;
            } else if (battery >= bucketD[0]) {
                result = 4;
            }

        }

        return result;
    }

    /**
     * Joins the localized locked and low-battery texts through appendDescription; when neither
     * applies, or there is no tool, the result is an empty string rather than null.
     */
    public final String buildStatusText() {
        String result = "";

        if (null != this.tool) {
            if (isLocked()) {
                result = appendDescription(
                        result,
                        LinkUtils.getLocalizedResources(context).getString(R.string.locked)
                );
            }
            if (isLowBattery()) {
                result = appendDescription(
                        result,
                        LinkUtils.getLocalizedResources(context).getString(R.string.low_battery)
                );
            }
        }

        return result;
    }

    /**
     * Builds a bar-separated description. An empty start returns the part alone, and a part
     * already contained as a substring is skipped; otherwise the part is joined with " | ". For
     * example, A then B gives "A | B", and adding A again keeps "A | B".
     */
    public static String appendDescription(
            String currentDescription,
            String appendDescription
    ) {
        if (currentDescription.isEmpty()) {
            return currentDescription.concat(appendDescription);
        }

        if (!currentDescription.contains(appendDescription)) {
            return currentDescription.concat(" | " + appendDescription);
        }

        return currentDescription;
    }

    public final boolean isNearLocking() {
        return getLockStatus() == LockStatus.NEAR_LOCKING;
    }

    public boolean isNearLockingOnly() {
        // True only when near-locking is the sole condition: no lock flag, no locked status and no
        // low battery.
        return isNearLocking() && !isLocked() && !isLockedStatus() && !isLowBattery();
    }

    public final boolean isLocked() {

        // A null locked flag counts as unlocked.
        GenericToolLastSeenDto dto = GenericToolHelper.getLastSeenDto(this.tool);

        boolean result = false;

        if (dto.isLocked() != null) {
            result = dto.isLocked();
        }

        return result;
    }

    public final boolean isLockedStatus() {
        return getLockStatus() == LockStatus.LOCKED;
    }

    public final LockStatus getLockStatus() {

        LockStatus result = LockStatus.STATUS_DEFAULT;

        GenericToolLastSeenDto lastSeen = GenericToolHelper.getLastSeenDto(this.tool);

        // lock configuration is only reported by schema revisions 4 and 5
        if (Objects.equals(lastSeen.getSchemaRevision(), String.valueOf(4)) ||
                Objects.equals(lastSeen.getSchemaRevision(), String.valueOf(5))
        ) {
            // Both revisions are cast to the V4 DTO; a null locking configuration leaves
            // STATUS_DEFAULT.
            GenericToolV4LastSeenDto v4LastSeen = (GenericToolV4LastSeenDto) lastSeen;

            if (v4LastSeen.getToolLockingConfigurationDto() != null) {
                result = LockStatus.Companion.getLockStatus(v4LastSeen.getToolLockingConfigurationDto().getOverallLockStatus());
            }
        }

        return result;
    }

    public boolean isLowBattery() {

        boolean result = false;

        GenericToolLastSeenDto dto = GenericToolHelper.getLastSeenDto(this.tool);
        Integer batteryLevel = dto.getBatteryLevel();

        if (null != batteryLevel) {
            int level = dto.getBatteryLevel();
            // Levels 0 to 10 inclusive count as low; 11 does not, and negative levels never do.
            if (level >= 0 && level <= 10) {
                result = true;
            }
        }

        return result;
    }

    public final boolean isInBleRange() {

        boolean result = false;

        if (this.tool != null) {
            result = this.bleScanner.isInRange(this.tool.getMacAddress());
        }

        return result;
    }

    /**
     * True only when the tool is reachable, either by scan or by its own flag, and is also low on
     * battery or locked; shouldShowDisabled returns this value.
     */
    public final boolean isAvailable() {
        return (isInBleRange() || this.tool.isInRange()) && (isLowBattery() || isLocked());
    }

    /** The details screen's firmware warning: the tool's firmware reports a schema this app can't read. */
    public boolean hasFirmwareWarning() {
        return this.tool != null && !this.tool.hasKnownSchemaRevision();
    }

    public final boolean isReadyToOperate() {

        boolean result = false;

        // Requires a battery bucket other than -1 (a known, non-negative level), the tool's own
        // in-range flag and a known schema revision; BLE scan range alone is not enough.
        if (-1 != getBatteryLevelBucket()) {
            if (this.tool.isInRange() && this.tool.hasKnownSchemaRevision()) {
                result = true;
            }
        }

        return result;
    }
}
