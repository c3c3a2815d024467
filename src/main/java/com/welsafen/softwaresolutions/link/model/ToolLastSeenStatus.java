/*
 * Stores one status row in the ToolLastSeenStatus table through ORMLite. Each row holds a
 * versioned document string, its client timestamp, the id of the registered tool it belongs to,
 * and a location fix with its own timestamp. Column names live in constants that the field
 * annotations reference, and every field is read and written through plain accessors with no
 * checks.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Model for the last seen status of a registered Bluetooth tool. It is also used to store the
 * data in the database.
 */
@DatabaseTable(tableName = ToolLastSeenStatus.TABLE_NAME)
public class ToolLastSeenStatus
    implements Serializable
{
	public static final String TABLE_NAME                     = "ToolLastSeenStatus";
	public static final String COLUMN_ID                      = "id";
	public static final String COLUMN_DOCUMENT_VERSION        = "documentVersion";
	public static final String COLUMN_DOCUMENT                = "document";
	public static final String COLUMN_CLIENT_TIMESTAMP        = "clientTimestamp";
	public static final String COLUMN_REGISTERED_BLE_TOOL_ID  = "registeredBLEToolId";
	public static final String COLUMN_LOCATION_LAT            = "latitude";
	public static final String COLUMN_LOCATION_LON            = "longitude";
	public static final String COLUMN_LOCATION_ACCURACY       = "accuracy";
	public static final String COLUMN_LOCATION_CLIENT_TIMESTAMP = "locationClientTimestamp";

	/**
	 * Assigned by the database on insert, so a new object reads 0 until then.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int mId;

	/**
	 * Version number stored beside the document text. Nothing here reads the document, so keeping
	 * the two consistent is up to callers.
	 */
	@DatabaseField(columnName = COLUMN_DOCUMENT_VERSION)
	private int mDocumentVersion;

	@DatabaseField(columnName = COLUMN_DOCUMENT)
	private String mDocument;

	/**
	 * Joda DateTime fields rely on ORMLite's persister for that type, and both may be null when
	 * not set.
	 */
	@DatabaseField(columnName = COLUMN_CLIENT_TIMESTAMP)
	private DateTime mClientTimestamp;

	/**
	 * Plain int holding the registered tool's id, not an ORMLite foreign reference, so no related
	 * object is loaded with it.
	 */
	@DatabaseField(columnName = COLUMN_REGISTERED_BLE_TOOL_ID)
	private int mRegisteredBLEToolId;

	/**
	 * Location values are primitives that read 0.0 when unset, so an unset location looks like one
	 * at 0,0 with zero accuracy. A null location timestamp is the one field that can show the
	 * location was never set.
	 */
	@DatabaseField(columnName = COLUMN_LOCATION_LAT)
	private double mLatitude;

	@DatabaseField(columnName = COLUMN_LOCATION_LON)
	private double mLongitude;

	@DatabaseField(columnName = COLUMN_LOCATION_ACCURACY)
	private float mAccuracy;

	@DatabaseField(columnName = COLUMN_LOCATION_CLIENT_TIMESTAMP)
	private DateTime mLocationClientTimestamp;

	public float getAccuracy()
	{
		return mAccuracy;
	}

	public DateTime getClientTimestamp()
	{
		return mClientTimestamp;
	}

	public String getDocument()
	{
		return mDocument;
	}

	public int getDocumentVersion()
	{
		return mDocumentVersion;
	}

	public int getId()
	{
		return mId;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public DateTime getLocationClientTimestamp()
	{
		return mLocationClientTimestamp;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public int getRegisteredBLEToolId()
	{
		return mRegisteredBLEToolId;
	}

	public void setAccuracy(float accuracy)
	{
		mAccuracy = accuracy;
	}

	public void setClientTimestamp(DateTime clientTimestamp)
	{
		mClientTimestamp = clientTimestamp;
	}

	public void setDocument(String document)
	{
		mDocument = document;
	}

	public void setDocumentVersion(int documentVersion)
	{
		mDocumentVersion = documentVersion;
	}

	public void setId(int id)
	{
		mId = id;
	}

	public void setLatitude(double latitude)
	{
		mLatitude = latitude;
	}

	public void setLocationClientTimestamp(DateTime locationClientTimestamp)
	{
		mLocationClientTimestamp = locationClientTimestamp;
	}

	public void setLongitude(double longitude)
	{
		mLongitude = longitude;
	}

	public void setRegisteredBLEToolId(int registeredBLEToolId)
	{
		mRegisteredBLEToolId = registeredBLEToolId;
	}
}
