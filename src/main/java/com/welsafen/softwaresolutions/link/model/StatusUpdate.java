/*
 * Mutable holder for one status report: firmware version, cycle counts, battery temperature and
 * voltage, plus the ScanResponseToolFlags that came with it. Callers fill it through the setters
 * or the six-argument constructor, and nothing is computed or checked here.
 */
package com.welsafen.softwaresolutions.link.model;

/**
 * Model for a Status Update.
 */
public class StatusUpdate
{
	private String mFirmwareVersion;
	private int mTotalCyclesCount;
	private int mCyclesTillService;
	private float mBatteryTemperature;
	private float mBatteryVoltage;
	/**
	 * Held by reference, so later changes to that flags object show through
	 * getScanResponseToolFlags.
	 */
	private ScanResponseToolFlags mScanResponseToolFlags;

	/**
	 * Leaves the flags reference null and the numbers at zero until the setters run.
	 */
	public StatusUpdate() {}

	public float getBatteryTemperature()
	{
		return mBatteryTemperature;
	}

	public float getBatteryVoltage()
	{
		return mBatteryVoltage;
	}

	public int getCyclesTillService()
	{
		return mCyclesTillService;
	}

	public String getFirmwareVersion()
	{
		return mFirmwareVersion;
	}

	public ScanResponseToolFlags getScanResponseToolFlags()
	{
		return mScanResponseToolFlags;
	}

	public int getTotalCyclesCount()
	{
		return mTotalCyclesCount;
	}

	public void setBatteryTemperature(final float batteryTemperature)
	{
		mBatteryTemperature = batteryTemperature;
	}

	public void setBatteryVoltage(final float batteryVoltage)
	{
		mBatteryVoltage = batteryVoltage;
	}

	public void setCyclesTillService(final int cyclesTillService)
	{
		mCyclesTillService = cyclesTillService;
	}

	public void setFirmwareVersion(final String firmwareVersion)
	{
		mFirmwareVersion = firmwareVersion;
	}

	public void setScanResponseToolFlags(final ScanResponseToolFlags scanResponseToolFlags)
	{
		mScanResponseToolFlags = scanResponseToolFlags;
	}

	public void setTotalCyclesCount(final int totalCyclesCount)
	{
		mTotalCyclesCount = totalCyclesCount;
	}


	/**
	 * Battery temperature arrives here as an int and is widened into the float field, so this path
	 * only stores whole numbers; for example, 23 becomes 23.0. setBatteryTemperature accepts
	 * fractional values.
	 */
	public StatusUpdate(final String firmwareVersion,
	                    final int totalCyclesCount,
	                    final int cyclesTillService,
	                    final int batteryTemperature,
	                    final float batteryVoltage,
	                    final ScanResponseToolFlags scanResponseToolFlags)
	{
		mFirmwareVersion = firmwareVersion;
		mTotalCyclesCount = totalCyclesCount;
		mCyclesTillService = cyclesTillService;
		mBatteryTemperature = batteryTemperature;
		mBatteryVoltage = batteryVoltage;
		mScanResponseToolFlags = scanResponseToolFlags;
	}
}
