/*
 * Immutable record of one SeeScan tool's BLE scan response. The constructor sets the company
 * identifier, external model id, schema version, status flags, IP address and SSID, and only
 * getters follow. It is Serializable, which requires SeeScanToolStatusFlags to be Serializable
 * too, and it is.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

public class SeeScanBleToolScanResponse implements Serializable
{
	private String mCompanyIdentifier;
	private int mExternalModelId;
	private byte mSchemaVersion;
	private SeeScanToolStatusFlags mSeeScanToolStatusFlags;
	private String mIpAddress;
	private String mSsid;

	public SeeScanBleToolScanResponse(final String mCompanyIdentifier,
									  final int mExternalModelId,
									  final byte mSchemaVersion,
									  final SeeScanToolStatusFlags mSeeScanToolStatusFlags,
									  final String mIpAddress,
									  final String mSsid)
	{
		this.mCompanyIdentifier = mCompanyIdentifier;
		this.mExternalModelId = mExternalModelId;
		this.mSchemaVersion = mSchemaVersion;
		// Keeps the caller's flags object itself rather than a copy; that class exposes no setters
		// after construction.
		this.mSeeScanToolStatusFlags = mSeeScanToolStatusFlags;
		this.mIpAddress = mIpAddress;
		this.mSsid = mSsid;
	}

	public String getCompanyIdentifier()
	{
		return mCompanyIdentifier;
	}

	public int getExternalModelId()
	{
		return mExternalModelId;
	}

	public String getIpAddress()
	{
		return mIpAddress;
	}

	public byte getSchemaVersion()
	{
		return mSchemaVersion;
	}

	public SeeScanToolStatusFlags getSeeScanToolStatusFlags()
	{
		return mSeeScanToolStatusFlags;
	}

	public String getSsid()
	{
		return mSsid;
	}

}
