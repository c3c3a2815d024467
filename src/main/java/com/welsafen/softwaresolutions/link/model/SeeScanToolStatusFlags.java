/*
 * Holds three read-only Wi-Fi flags for a SeeScan tool, set once by the constructor: whether Wi-Fi
 * is on, whether it runs in client mode, and whether the SSID is complete.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

public class SeeScanToolStatusFlags implements Serializable
{
	private boolean mWifiEnabled;
	private boolean mWifiClientMode;
	private boolean mSsidIsComplete;

	public SeeScanToolStatusFlags(final boolean mWifiEnabled, final boolean mWifiClientMode, final boolean mSsidIsComplete)
	{
		this.mWifiEnabled = mWifiEnabled;
		this.mWifiClientMode = mWifiClientMode;
		this.mSsidIsComplete = mSsidIsComplete;
	}

	public boolean isSsidIsComplete()
	{
		return mSsidIsComplete;
	}

	public boolean isWifiClientMode()
	{
		return mWifiClientMode;
	}

	public boolean isWifiEnabled()
	{
		return mWifiEnabled;
	}

}
