/*
 * Stores one registered tool of the SeeScan kind through ORMLite. It adds its own columns to the
 * shared registered-tool columns: model id, company identifier, schema version, three Wi-Fi flags,
 * SSID and IP address. updateToolboxItemValues copies these from a live BLETool.
 * getLastSeenDocument turns the Wi-Fi part into a JSON string, and hasKnownSchemaRevision checks
 * the stored schema version against the revisions listed on BLESeeScanTool. The three Wi-Fi
 * booleans can be read and written one by one, or together as a SeeScanToolStatusFlags value. No
 * Bluetooth auth key is kept for this tool type.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import helpers.BaseToolHelper;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable( tableName = RegisteredBLESeeScanTool.TABLE_NAME )
public class RegisteredBLESeeScanTool extends RegisteredBLETool
{
	public static final String TABLE_NAME = "RegisteredBLESeeScanTool";
	private static final String COLUMN_COMPANY_IDENTIFIER = "companyIdentifier";
	private static final String COLUMN_MODEL_ID = "modelId";
	private static final String COLUMN_SCHEMA_VERSION = "schemaVersion";
	public static final String COLUMN_WIFI_ENABLED = "wifiEnabled";
	private static final String COLUMN_WIFI_CLIENT_MODE = "wifiClientMode";
	public static final String COLUMN_SSID_IS_COMPLETE = "ssidIsComplete";
	public static final String COLUMN_SSID = "ssid";
	public static final String COLUMN_IP_ADDRESS = "ipAddress";

	/**
	 * Maps each model name to a string id. The ids skip values, so CS12x is the fourth constant
	 * but has id "5"; look ids up through getId, never by ordinal.
	 */
	public enum SeeScanBLEModelToolIds
	{
		CS65x( "1" ),
		CS6x( "2" ),
		CS6xPak( "3" ),
		CS12x( "5" ),
		CS6xVersa( "8" );

		private String mId;

		SeeScanBLEModelToolIds( String id )
		{
			mId = id;
		}

		public String getId()
		{
			return mId;
		}
	}

	/**
	 * generatedId makes ORMLite fill this in when the row is first created; it backs the getId and
	 * setId that the base class leaves abstract.
	 */
	@DatabaseField( columnName = COLUMN_ID, generatedId = true )
	private int mId;
	@DatabaseField( columnName = COLUMN_MODEL_ID )
	private int mModelId;
	@DatabaseField( columnName = COLUMN_COMPANY_IDENTIFIER )
	private String mCompanyIdentifier;
	@DatabaseField( columnName = COLUMN_SCHEMA_VERSION )
	private byte mSchemaVersion;
	@DatabaseField( columnName = COLUMN_WIFI_ENABLED )
	private boolean mWifiEnabled;
	@DatabaseField( columnName = COLUMN_WIFI_CLIENT_MODE )
	private boolean mWifiClientMode;
	@DatabaseField( columnName = COLUMN_SSID_IS_COMPLETE )
	private boolean mSsidIsComplete;
	@DatabaseField( columnName = COLUMN_IP_ADDRESS )
	private String mIpAddress;
	@DatabaseField( columnName = COLUMN_SSID )
	private String mSsid;

	public String getCompanyIdentifier()
	{
		return mCompanyIdentifier;
	}

	@Override
	public int getId()
	{
		return mId;
	}

	public String getIpAddress()
	{
		return mIpAddress;
	}

	@Override
	public String getLastSeenDocument()
	{
		// With org.json, putting a null value removes the key, so a null IP address or SSID is
		// left out of the document rather than written as null.
		JSONObject obj = new JSONObject();
		String result = null;
		try
		{
			obj.put( "ip_address", getIpAddress() );
			obj.put( "ssid", getSsid() );
			obj.put( "ssid_is_complete", isSsidIsComplete() );
			obj.put( "wifi_client_mode", isWifiClientMode() );
			obj.put( "wifi_enabled", isWifiEnabled() );
			obj.put( "schema_revision", getSchemaVersion() );
			result = obj.toString();
		}
		catch ( JSONException e )
		{
			// On a JSONException the stack trace is printed and result stays null, so callers get
			// either the whole document or null.
			e.printStackTrace();
		}

		return result;
	}

	public int getModelId()
	{
		return mModelId;
	}

	public byte getSchemaVersion()
	{
		return mSchemaVersion;
	}

	/**
	 * Builds a new flags object from the three booleans on each call, so changing the returned
	 * object does not change this tool; write back through setSeeScanToolStatusFlags.
	 */
	public SeeScanToolStatusFlags getSeeScanToolStatusFlags()
	{
		return new SeeScanToolStatusFlags( mWifiEnabled, mWifiClientMode, mSsidIsComplete );
	}

	public String getSsid()
	{
		return mSsid;
	}

	@Override
	public ToolboxItem.ToolType getToolType()
	{
		return ToolboxItem.ToolType.SEESCAN_TOOL;
	}

	@Override
	public boolean hasKnownSchemaRevision()
	{
		// True when the formatted schema version is null or empty, or equals the schema version of
		// any supported revision. Because the empty check sits inside the loop, an enum with no
		// values leaves the result false even then.
		boolean result = false;
		for ( BLESeeScanTool.SeeScanToolSchemaRevisionsSupported revision : BLESeeScanTool.SeeScanToolSchemaRevisionsSupported.values() )
		{
			if ( LinkUtils.isNullOrEmpty( BaseToolHelper.formatSchemaVersion( mSchemaVersion ) ) || revision.getSchemaVersion().equals( BaseToolHelper.formatSchemaVersion( mSchemaVersion ) ) )
			{
				result = true;
				break;
			}
		}
		return result;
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

	public void setCompanyIdentifier( String companyIdentifier )
	{
		mCompanyIdentifier = companyIdentifier;
	}

	@Override
	public void setId( int id )
	{
		mId = id;
	}

	public void setIpAddress( String ipAddress )
	{
		mIpAddress = ipAddress;
	}

	public void setModelId( int modelId )
	{
		mModelId = modelId;
	}

	public void setSchemaVersion( byte schemaVersion )
	{
		mSchemaVersion = schemaVersion;
	}

	public void setSeeScanToolStatusFlags( SeeScanToolStatusFlags seeScanToolStatusFlags )
	{
		// A null flags object leaves all three booleans as they were, so updateToolboxItemValues
		// keeps the stored flags when the live tool reports none.
		if ( seeScanToolStatusFlags != null )
		{
			mWifiEnabled = seeScanToolStatusFlags.isWifiEnabled();
			mWifiClientMode = seeScanToolStatusFlags.isWifiClientMode();
			mSsidIsComplete = seeScanToolStatusFlags.isSsidIsComplete();
		}
	}

	public void setSsid( String ssid )
	{
		mSsid = ssid;
	}

	public void setSsidIsComplete( boolean ssidIsComplete )
	{
		mSsidIsComplete = ssidIsComplete;
	}

	public void setWifiClientMode( boolean wifiClientMode )
	{
		mWifiClientMode = wifiClientMode;
	}

	public void setWifiEnabled( boolean wifiEnabled )
	{
		mWifiEnabled = wifiEnabled;
	}

	@Override
	public void updateToolboxItemValues( BLETool connectedTool )
	{
		// With no connected tool only the in-range flag changes; the stored MAC, serial and Wi-Fi
		// values are kept.
		if ( connectedTool == null )
		{
			setInRange( false );
		}
		else
		{
			//if connected attempt to update values on seescan tool
			setMacAddress( connectedTool.getMacAddress() );
			setInRange( true );
			setLastSeenClientTimestamp( connectedTool.getLastTimeSeenDate() );
			// The last-seen timestamp was just replaced, so the last-seen data is marked as not
			// yet synced.
			setLastSeenSynced( false );
			setSerialNumber( connectedTool.getSerialNumber() );

			// Only a BLESeeScanTool carries the SeeScan fields; for any other BLETool they keep
			// their stored values.
			if ( connectedTool instanceof BLESeeScanTool )
			{
				setCompanyIdentifier( connectedTool.getCompanyIdentifier() );
				setModelId( connectedTool.getToolModelId() );
				BLESeeScanTool seeScanTool = ( ( BLESeeScanTool ) connectedTool );
				setSchemaVersion( seeScanTool.getSchemaVersion() );
				setSeeScanToolStatusFlags( seeScanTool.getSeeScanToolStatusFlags() );
				setIpAddress( seeScanTool.getIpAddress() );
				setSsid( seeScanTool.getSsid() );
			}
		}
	}

	@Override
	public String getBluetoothAuthKey()
	{
		// Always null, and setBluetoothAuthKey ignores its argument, so no key is ever stored for
		// this tool type.
		return null;
	}

	@Override
	public int getDocumentVersion()
	{
		return 2;
	}

	@Override
	public void setBluetoothAuthKey( String key )
	{
		//nothing on SeeScan tools
	}
}
