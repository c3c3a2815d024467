/*
 * Holds the state shared by every registered Bluetooth tool: ownership and transfer details,
 * last-seen time and location, MAC address, serial number and a link to its ConnectedToolModel.
 * Concrete subclasses supply the table, the id column, the last-seen document and the auth key.
 * They also supply updateToolboxItemValues, which refreshes a stored tool from a live BLETool. Two
 * matching methods decide whether a stored tool and another tool are the same device. They match
 * by serial number and model id, or by MAC address when a live tool lacks those. Only the in-range
 * flag lives outside the database. Sync status comes from GenericSynchronizable:
 * setLastConnectedTimestamp clears it, and setLastSeenSynced tracks the last-seen data on its own.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.joda.time.DateTime;

public abstract class RegisteredBLETool
		extends GenericSynchronizable
		implements Serializable
{
	/**
	 * These names become columns in the table of each concrete subclass, because ORMLite also maps
	 * annotated superclass fields. Renaming one changes the schema of every subclass table.
	 */
	public static final String COLUMN_HAS_PENDING_OWNERSHIP_TRANSFERS = "hasPendingOwnershipTransfers";
	public static final String COLUMN_FIRMWARE_VERSION = "columnFirmwareVersion";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_MAC_ADDRESS = "macaddress";
	public static final String COLUMN_CONNECTED_TOOL_MODEL = "connectedtoolmodel";
	public static final String COLUMN_TOOL_LAST_SEEN_STATUS = "columnToolLastSeenStatus";
	public static final String COLUMN_CONNECTED_TOOL_SERVER_ID = "connectedToolId";
	public static final String COLUMN_LAST_CONNECTED_TIMESTAMP = "lastConnectedTimestamp";
	public static final String COLUMN_LAST_SEEN_LOCATION_CLIENT_TIMESTAMP = "lastSeenLocationClientTimestamp";
	public static final String COLUMN_LAST_SEEN_LOCATION_LAT = "lastSeenLocationLat";
	public static final String COLUMN_LAST_SEEN_SYNCED = "lastSeenSynced";
	public static final String COLUMN_LAST_SEEN_DOCUMENT_SYNCED_DATE = "lastSeenDocumentSyncedDate";
	public static final String COLUMN_LAST_SEEN_LOCATION_LON = "lastSeenLocationLon";
	public static final String COLUMN_LAST_SEEN_CLIENT_TIMESTAMP = "lastSeenClientTimestamp";
	public static final String COLUMN_LAST_SEEN_LOCATION_ACCURACY = "lastSeenLocationAccuracy";
	public static final String COLUMN_LAST_SEEN_LOCATION_CREATED_BY = "lastSeenLocationCreatedBy";
	public static final String COLUMN_USER_PENDING_OWNERSHIP_TRANSFER_ID = "userPendingOwnershipTransferId";
	public static final String COLUMN_USER_PENDING_OWNERSHIP_TRANSFER_DATE_CREATED = "userPendingOwnershipTransferDateCreated";
	public static final String COLUMN_USER_HAS_OWNER_RIGHTS = "userHasOwnerRights";
	public static final String COLUMN_OWNER_PENDING_OWNERSHIP_TRANSFER_CREATED_BY = "ownerPendingOwnershipTransferCreatedBy";
	public static final String COLUMN_OWNER_PENDING_OWNERSHIP_TRANSFER_ID = "ownerPendingOwnershipTransferId";
	public static final String COLUMN_OWNER_PENDING_OWNERSHIP_TRANSFER_DATE_CREATED = "ownerPendingOwnershipTransferDateCreated";
	public static final String COLUMN_KEY_ALGORITHM = "keyAlgorithm";
	public static final String COLUMN_OWNED = "isowned";
	public static final String COLUMN_OWNERSHIP_STATUS = "ownershipStatus";
	public static final String COLUMN_PENDING_CLIENT_TIMESTAMP = "pendingClientTimestamp";
	public static final String COLUMN_PRODUCT_REGISTRATION_ID = "productRegistrationId";
	public static final String COLUMN_ROLE = "role";
	public static final String COLUMN_SERIAL_NUMBER = "serialNumber";
	public static final String COLUMN_LAST_SEEN_SERVER_TIMESTAMP = "lastSeenServerTimestamp";

	@DatabaseField( columnName = COLUMN_ROLE )
	private String mRole;
	/**
	 * Starts at -1 rather than 0 until it is set or read from a row.
	 */
	@DatabaseField( columnName = COLUMN_PRODUCT_REGISTRATION_ID )
	private int mProductRegistrationId = -1;
	@DatabaseField( columnName = COLUMN_SERIAL_NUMBER )
	private String mSerialNumber;
	@DatabaseField( columnName = COLUMN_FIRMWARE_VERSION )
	private String mFirmwareVersion;
	@DatabaseField( columnName = COLUMN_MAC_ADDRESS )
	private String mMacAddress;
	@DatabaseField( columnName = COLUMN_HAS_PENDING_OWNERSHIP_TRANSFERS )
	private boolean mHasPendingOwnershipTransfer;
	/**
	 * foreignAutoCreate makes ORMLite insert the model row first when this tool is created and the
	 * model has no id yet. foreignAutoRefresh loads the whole model on each query, not just its
	 * id.
	 */
	@DatabaseField( foreign = true, foreignAutoCreate = true, columnName = COLUMN_CONNECTED_TOOL_MODEL, foreignAutoRefresh = true )
	private ConnectedToolModel mConnectedToolModel;
	/**
	 * ENUM_INTEGER stores the constant's ordinal, so reordering OwnershipStatusEnum constants
	 * changes what stored rows mean.
	 */
	@DatabaseField( columnName = COLUMN_OWNERSHIP_STATUS, dataType = DataType.ENUM_INTEGER )
	private OwnershipStatusEnum mOwnershipStatus;
	/**
	 * Without foreignAutoRefresh, a loaded row gives a ToolLastSeenStatus with only its id set
	 * until it is refreshed through its own DAO. The field is package-private, unlike the others.
	 */
	@DatabaseField( foreign = true, columnName = COLUMN_TOOL_LAST_SEEN_STATUS )
	ToolLastSeenStatus mToolLastSeenStatus;
	@DatabaseField( columnName = COLUMN_CONNECTED_TOOL_SERVER_ID )
	private int mConnectedToolServerId;
	@DatabaseField( columnName = COLUMN_LAST_CONNECTED_TIMESTAMP )
	private DateTime mLastConnectedTimestamp;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_SERVER_TIMESTAMP )
	private DateTime mLastSeenServerTimestamp;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_LOCATION_CLIENT_TIMESTAMP )
	private DateTime mLastSeenLocationClientTimestamp;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_LOCATION_LAT )
	private double mLastSeenLocationLat;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_SYNCED )
	private boolean mLastSeenSynced;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_DOCUMENT_SYNCED_DATE )
	private DateTime mLastSeenDocumentSyncedDate;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_LOCATION_LON )
	private double mLastSeenLocationLon;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_CLIENT_TIMESTAMP )
	private DateTime mLastSeenClientTimestamp;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_LOCATION_ACCURACY )
	private float mLastSeenLocationAccuracy;
	@DatabaseField( columnName = COLUMN_LAST_SEEN_LOCATION_CREATED_BY )
	private String mLastSeenLocationCreatedBy;
	@DatabaseField( columnName = COLUMN_USER_PENDING_OWNERSHIP_TRANSFER_ID )
	private String mUserPendingOwnershipTransferId;
	@DatabaseField( columnName = COLUMN_USER_PENDING_OWNERSHIP_TRANSFER_DATE_CREATED )
	private String mUserPendingOwnershipTransferDateCreated;
	@DatabaseField( columnName = COLUMN_USER_HAS_OWNER_RIGHTS )
	private boolean mUserHasOwnerRights;
	@DatabaseField( columnName = COLUMN_OWNER_PENDING_OWNERSHIP_TRANSFER_CREATED_BY )
	private String mOwnerPendingOwnershipTransferCreatedBy;
	@DatabaseField( columnName = COLUMN_OWNER_PENDING_OWNERSHIP_TRANSFER_ID )
	private String mOwnerPendingOwnershipTransferId;
	@DatabaseField( columnName = COLUMN_OWNER_PENDING_OWNERSHIP_TRANSFER_DATE_CREATED )
	private String mOwnerPendingOwnershipTransferDateCreated;
	@DatabaseField( columnName = COLUMN_KEY_ALGORITHM )
	private int mKeyAlgorithm;
	@DatabaseField( columnName = COLUMN_OWNED )
	private boolean mIsOwned;
	@DatabaseField( columnName = COLUMN_PENDING_CLIENT_TIMESTAMP )
	private DateTime mPendingClientTimestamp;

	/**
	 * Not a DatabaseField, so it is never stored; a tool read from the database starts out of
	 * range until setInRange or updateToolboxItemValues sets it.
	 */
	private boolean mInRange;

	/**
	 * ORMLite needs this no-argument constructor to build instances when it reads rows.
	 */
	public RegisteredBLETool()
	{
	}

	/**
	 * Each subclass decides whether an auth key is kept; the SeeScan subclass returns null and
	 * ignores the setter.
	 */
	public abstract void setBluetoothAuthKey( String bluetoothAuthKey );

	public abstract String getBluetoothAuthKey();

	/**
	 * The generated id column is declared in each subclass, so id access is abstract here.
	 */
	public abstract void setId( int id );

	public ConnectedToolModel getConnectedToolModel()
	{
		return mConnectedToolModel;
	}

	public int getConnectedToolServerId()
	{
		return mConnectedToolServerId;
	}

	public String getFirmwareVersion()
	{
		return mFirmwareVersion;
	}

	public abstract int getId();

	/**
	 * The SeeScan subclass returns a JSON string, or null when building it fails.
	 */
	public abstract String getLastSeenDocument();

	public int getKeyAlgorithm()
	{
		return mKeyAlgorithm;
	}

	public DateTime getLastConnectedTimestamp()
	{
		return mLastConnectedTimestamp;
	}

	public DateTime getLastSeenClientTimestamp()
	{
		return mLastSeenClientTimestamp;
	}

	public DateTime getLastSeenDocumentSyncedDate()
	{
		return mLastSeenDocumentSyncedDate;
	}

	public float getLastSeenLocationAccuracy()
	{
		return mLastSeenLocationAccuracy;
	}

	public DateTime getLastSeenLocationClientTimestamp()
	{
		return mLastSeenLocationClientTimestamp;
	}

	public String getLastSeenLocationCreatedBy()
	{
		return mLastSeenLocationCreatedBy;
	}

	public double getLastSeenLocationLat()
	{
		return mLastSeenLocationLat;
	}

	public double getLastSeenLocationLon()
	{
		return mLastSeenLocationLon;
	}

	public DateTime getLastSeenServerTimestamp()
	{
		return mLastSeenServerTimestamp;
	}

	public String getMacAddress()
	{
		return mMacAddress;
	}

	public String getOwnerPendingOwnershipTransferCreatedBy()
	{
		return mOwnerPendingOwnershipTransferCreatedBy;
	}

	public String getOwnerPendingOwnershipTransferDateCreated()
	{
		return mOwnerPendingOwnershipTransferDateCreated;
	}

	public String getOwnerPendingOwnershipTransferId()
	{
		return mOwnerPendingOwnershipTransferId;
	}

	public OwnershipStatusEnum getOwnershipStatus()
	{
		return mOwnershipStatus;
	}

	public DateTime getPendingClientTimestamp()
	{
		return mPendingClientTimestamp;
	}

	public int getProductRegistrationId()
	{
		return mProductRegistrationId;
	}

	public String getRole()
	{
		return mRole;
	}

	public String getSerialNumber()
	{
		return mSerialNumber;
	}

	public ToolLastSeenStatus getToolLastSeenStatus()
	{
		return mToolLastSeenStatus;
	}

	public abstract ToolboxItem.ToolType getToolType();

	public String getUserPendingOwnershipTransferDateCreated()
	{
		return mUserPendingOwnershipTransferDateCreated;
	}

	public String getUserPendingOwnershipTransferId()
	{
		return mUserPendingOwnershipTransferId;
	}

	/**
	 * The SeeScan subclass also counts an empty formatted schema version as known.
	 */
	public abstract boolean hasKnownSchemaRevision();

	/**
	 * Compares serial numbers case-sensitively and model ids by value. Only a null model on this
	 * tool is checked first: this tool's serial number and the other tool's model are dereferenced
	 * directly, so a null there throws a NullPointerException.
	 */
	public boolean hasSameSerialNrAndIdAs( RegisteredBLETool tool )
	{
		return getConnectedToolModel() != null && getSerialNumber().equals( tool.getSerialNumber() ) && getConnectedToolModel().getId() == tool.getConnectedToolModel().getId();
	}

	public boolean hasSameSerialNrAndIdAsBLETool( BLETool tool )
	{
		boolean result = false;
		// False when this tool has no model or no tool is given.
		if ( getConnectedToolModel() != null && tool != null )
		{
			// A live tool with a null serial or a model id of 0 is matched only by MAC address,
			// and its MAC must not be null. Otherwise stored serial "ab12" and live serial "AB12"
			// with the same model id give true, because this branch ignores case.
			if ( tool.getSerialNumber() == null || tool.getToolModelId() == 0 )
			{
				//without serial number or model id, match on the MAC address
				result = tool.getMacAddress().equals( getMacAddress() );
			}
			else
			{
				result = getSerialNumber().equalsIgnoreCase( tool.getSerialNumber() ) && getConnectedToolModel().getId() == tool.getToolModelId();
			}
		}
		return result;
	}

	public boolean hasServerID()
	{
		// The server id comes from GenericSynchronizable, where -1 here means no server id has
		// been assigned.
		return getServerId() != -1;
	}

	/**
	 * Needs all three: a model is set, the user has owner rights, and the model supports
	 * ownership. Owner rights alone give false.
	 */
	public boolean isCurrentUserToolOwner()
	{
		boolean result = false;
		if ( mConnectedToolModel != null && isUserHasOwnerRights() )
		{
			result = mConnectedToolModel.isSupportsOwnership();
		}

		return result;
	}

	public boolean isHasPendingOwnershipTransfer()
	{
		return mHasPendingOwnershipTransfer;
	}

	public boolean isInRange()
	{
		return mInRange;
	}

	public boolean isLastSeenSynced()
	{
		return mLastSeenSynced;
	}

	public boolean isOwned()
	{
		return mIsOwned;
	}

	public boolean isUserHasOwnerRights()
	{
		return mUserHasOwnerRights;
	}

	public void setConnectedToolModel( ConnectedToolModel connectedToolModel )
	{
		mConnectedToolModel = connectedToolModel;
	}

	public void setConnectedToolServerId( int connectedToolServerId )
	{
		mConnectedToolServerId = connectedToolServerId;
	}

	public void setFirmwareVersion( String firmwareVersion )
	{
		mFirmwareVersion = firmwareVersion;
	}

	public void setHasPendingOwnershipTransfer( boolean hasPendingOwnershipTransfer )
	{
		mHasPendingOwnershipTransfer = hasPendingOwnershipTransfer;
	}

	public void setInRange( boolean inRange )
	{
		mInRange = inRange;
	}

	public void setKeyAlgorithm( int keyAlgorithm )
	{
		mKeyAlgorithm = keyAlgorithm;
	}

	/**
	 * Unlike the other setters, this one also clears the GenericSynchronizable flag, so a new
	 * connection time marks the whole record as not synchronized.
	 */
	public void setLastConnectedTimestamp( DateTime lastConnectedTimestamp )
	{
		mLastConnectedTimestamp = lastConnectedTimestamp;
		setSynchronized( false );
	}

	public void setLastSeenClientTimestamp( DateTime lastSeenClientTimestamp )
	{
		mLastSeenClientTimestamp = lastSeenClientTimestamp;
	}

	public void setLastSeenDocumentSyncedDate( DateTime lastSeenDocumentSyncedDate )
	{
		mLastSeenDocumentSyncedDate = lastSeenDocumentSyncedDate;
	}

	public void setLastSeenLocationAccuracy( float lastSeenLocationAccuracy )
	{
		mLastSeenLocationAccuracy = lastSeenLocationAccuracy;
	}

	public void setLastSeenLocationClientTimestamp( DateTime lastSeenLocationClientTimestamp )
	{
		mLastSeenLocationClientTimestamp = lastSeenLocationClientTimestamp;
	}

	public void setLastSeenLocationCreatedBy( String lastSeenLocationCreatedBy )
	{
		mLastSeenLocationCreatedBy = lastSeenLocationCreatedBy;
	}

	public void setLastSeenLocationLat( double lastSeenLocationLat )
	{
		mLastSeenLocationLat = lastSeenLocationLat;
	}

	public void setLastSeenLocationLon( double lastSeenLocationLon )
	{
		mLastSeenLocationLon = lastSeenLocationLon;
	}

	public void setLastSeenServerTimestamp( DateTime lastSeenServerTimestamp )
	{
		mLastSeenServerTimestamp = lastSeenServerTimestamp;
	}

	/**
	 * Tracks only the last-seen data, separately from the record's synchronized flag; the SeeScan
	 * subclass sets it to false whenever it copies a new last-seen timestamp.
	 */
	public void setLastSeenSynced( boolean lastSeenSynced )
	{
		mLastSeenSynced = lastSeenSynced;
	}

	public void setMacAddress( String macAddress )
	{
		mMacAddress = macAddress;
	}

	public void setOwned( boolean owned )
	{
		mIsOwned = owned;
	}

	public void setOwnerPendingOwnershipTransferCreatedBy( String ownerPendingOwnershipTransferCreatedBy )
	{
		mOwnerPendingOwnershipTransferCreatedBy = ownerPendingOwnershipTransferCreatedBy;
	}

	public void setOwnerPendingOwnershipTransferDateCreated( String ownerPendingOwnershipTransferDateCreated )
	{
		mOwnerPendingOwnershipTransferDateCreated = ownerPendingOwnershipTransferDateCreated;
	}

	public void setOwnerPendingOwnershipTransferId( String ownerPendingOwnershipTransferId )
	{
		mOwnerPendingOwnershipTransferId = ownerPendingOwnershipTransferId;
	}

	public void setOwnershipStatus( OwnershipStatusEnum ownershipStatus )
	{
		mOwnershipStatus = ownershipStatus;
	}

	public void setPendingClientTimestamp( DateTime pendingClientTimestamp )
	{
		mPendingClientTimestamp = pendingClientTimestamp;
	}

	public void setProductRegistrationId( int productRegistrationId )
	{
		mProductRegistrationId = productRegistrationId;
	}

	public void setRole( String role )
	{
		mRole = role;
	}

	public void setSerialNumber( String serialNumber )
	{
		mSerialNumber = serialNumber;
	}

	public void setToolLastSeenStatus( ToolLastSeenStatus toolLastSeenStatus )
	{
		mToolLastSeenStatus = toolLastSeenStatus;
	}

	public void setUserHasOwnerRights( boolean userHasOwnerRights )
	{
		mUserHasOwnerRights = userHasOwnerRights;
	}

	public void setUserPendingOwnershipTransferDateCreated( String userPendingOwnershipTransferDateCreated )
	{
		mUserPendingOwnershipTransferDateCreated = userPendingOwnershipTransferDateCreated;
	}

	public void setUserPendingOwnershipTransferId( String userPendingOwnershipTransferId )
	{
		mUserPendingOwnershipTransferId = userPendingOwnershipTransferId;
	}

	public abstract void updateToolboxItemValues( BLETool connectedTool );

	/**
	 * Sets only the MAC address; every other field keeps its default, including a product
	 * registration id of -1.
	 */
	public RegisteredBLETool( String macAddress )
	{
		mMacAddress = macAddress;
	}

	/**
	 * The SeeScan subclass returns a fixed 2.
	 */
	public abstract int getDocumentVersion();
}
