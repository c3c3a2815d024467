/*
 * Holds a status update that adds service, run-time, profile and battery values to the base
 * StatusUpdate, and builds one from three parsed binary records. buildHabemusStatusUpdate reads
 * fields from a FileHeader, a DocumentInfo and a ShortRecord, derives a tier, a days-to-service
 * count and error flags, and passes them positionally to the constructor. mToolProfileName is the
 * only value not set by the constructor; it is filled later through its setter.
 */
package com.welsafen.softwaresolutions.link.model;

import app.binary.DocumentInfo;
import app.binary.FileHeader;
import app.binary.ShortRecord;

public class HabemusStatusUpdate extends StatusUpdate {

    private int mBatteryLevel;
    private int mDaysToService;
    private int mRunTimeMotorMins;
    private int mServiceInternalDays;
    private int mServiceIntervalCycles;
    private int mToolProfile;

    /**
     * Not set by the constructor or the builder, so it is null until setToolProfileName is called.
     */
    private String mToolProfileName;

    public HabemusStatusUpdate(String status, int totalPageCount, int completedPageCount, int failedPageCount, float percentageComplete, ScanResponseToolFlags flags, int serviceIntervalCycles, int serviceInternalDays, int daysToService, int runTimeMotorMins, int toolProfile, int batteryLevel) {
        super(status, totalPageCount, completedPageCount, failedPageCount, percentageComplete, flags);

        mServiceIntervalCycles = serviceIntervalCycles;
        mServiceInternalDays = serviceInternalDays;
        mDaysToService = daysToService;
        mRunTimeMotorMins = runTimeMotorMins;
        mToolProfile = toolProfile;
        mBatteryLevel = batteryLevel;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public int getDaysToService() {
        return mDaysToService;
    }

    public int getRunTimeMotorMins() {
        return mRunTimeMotorMins;
    }

    public int getServiceInternalDays() {
        return mServiceInternalDays;
    }

    public int getServiceIntervalCycles() {
        return mServiceIntervalCycles;
    }

    public int getToolProfile() {
        return mToolProfile;
    }

    public String getToolProfileName() {
        return mToolProfileName;
    }

    public void setToolProfileName(String toolProfileName) {
        mToolProfileName = toolProfileName;
    }

    public static HabemusStatusUpdate buildHabemusStatusUpdate(FileHeader fileHeader, DocumentInfo documentInfo, ShortRecord shortRecord) {
        int totalPageCount = fileHeader.firstBlock.b;
        int completedPageCount = documentInfo.pageCount;
        int failedPageCount = documentInfo.width;
        // Integer division truncates at each step, e.g. firstBlock.c = 45000 gives 180000, then
        // 180, then 3. The result is passed in the constructor's runTimeMotorMins position.
        int batteryLevel = fileHeader.firstBlock.c * 4 / 1000 / 60;
        int toolProfile = documentInfo.displayMode;
        int batteryLevelPercentage;
        // Picks the first threshold the reading is below, giving 0 to 4. With tiers 100, 200, 300
        // and 400, a value of 250 fails the first two tests and yields 2. The ladder relies on
        // ascending thresholds. This value is passed in the batteryLevel position.
        if (shortRecord.value < documentInfo.style.tier1) {
            batteryLevelPercentage = 0;
        } else if (shortRecord.value < documentInfo.style.tier2) {
            batteryLevelPercentage = 1;
        } else if (shortRecord.value < documentInfo.style.tier3) {
            batteryLevelPercentage = 2;
        } else if (shortRecord.value < documentInfo.style.tier4) {
            batteryLevelPercentage = 3;
        } else {
            batteryLevelPercentage = 4;
        }

        // Stays -1 unless profile.state is nonzero, serial is neither 0 nor -1, and width is
        // nonzero.
        int daysToService = -1;
        if (documentInfo.profile.state != 0 && documentInfo.serial != -1 && documentInfo.serial != 0 && documentInfo.width != 0) {
            long secondsSinceEpoch = System.currentTimeMillis() / 1000L;
            // serial is treated as seconds since the epoch, with width whole days added. If that
            // moment is 10.5 days away, 907200 seconds divide to 10. Division truncates toward
            // zero, and an overdue result is clamped to 0.
            long secondsUntilService = (24 * 60 * 60) * documentInfo.width + documentInfo.serial - secondsSinceEpoch;
            daysToService = (int) (secondsUntilService / (24 * 60 * 60));
            if (daysToService < 0) {
                daysToService = 0;
            }
        }

        ScanResponseToolFlags flags;

        // daysToService == 0 only holds when the date was computed and is less than a day away or
        // past, because the skipped case leaves -1.
        boolean isErrorInternalToolSystem = (documentInfo.width > 0 && daysToService == 0) || (documentInfo.pageCount > 0 && fileHeader.secondBlock.b > documentInfo.pageCount);
        boolean isErrorMemory = (documentInfo.flags > 0 && documentInfo.width > 0 && daysToService == 0) || (documentInfo.revision > 0 && documentInfo.pageCount > 0 && fileHeader.secondBlock.b + documentInfo.revision > documentInfo.pageCount);

        // The warnLimit comparison fills the communications slot, and the lowLimit comparison
        // fills the low-battery slot.
        flags = new HabemusScanResponseToolFlags(isErrorInternalToolSystem, isErrorMemory, shortRecord.value < documentInfo.style.warnLimit, shortRecord.value < documentInfo.style.lowLimit);

        // Status is null, and the failed count and percentage are 0. The completed value is
        // revision + pageCount - firstBlock.b, e.g. 2 + 50 - 40 = 12. The remaining values fill
        // positions in order: pageCount as serviceIntervalCycles, width as serviceInternalDays,
        // then daysToService, the truncated minutes, displayMode and the tier.
        return new HabemusStatusUpdate(null, totalPageCount, documentInfo.revision + completedPageCount - totalPageCount, 0, 0, flags, completedPageCount, failedPageCount, daysToService, batteryLevel, toolProfile, batteryLevelPercentage);
    }

}
