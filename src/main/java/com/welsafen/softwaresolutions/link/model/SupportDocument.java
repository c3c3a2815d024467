/*
 * Describes one downloadable support document and maps it to the supportDocuments table through
 * ORMLite annotations, with the column names kept as string constants. Instances are Serializable
 * and sort by title through compareTo. No constructor is declared, so ORMLite and other callers
 * use the implicit no-argument one and then fill fields through the setters.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Model for a single support document. It is also used to store the data in the database.
 */
@DatabaseTable(tableName = SupportDocument.TABLE_NAME)
public class SupportDocument
    implements Serializable, Comparable<SupportDocument>
{
	/**
	 * generatedId lets the database assign this value when a row is created, so a new object reads
	 * 0 until then.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;
    @DatabaseField(columnName = COLUMN_URL)
    private String mUrl;
    @DatabaseField(columnName = COLUMN_TITLE)
    private String mTitle;
    @DatabaseField(columnName = COLUMN_DOCUMENT_TYPE)
    private String mDocumentType;
    @DatabaseField(columnName = COLUMN_DOCUMENT_GROUP)
    private String mDocumentGroup;
    @DatabaseField(columnName = COLUMN_CULTURE)
    private String mCulture;
    /**
     * Size and unit are separate columns, so the number means nothing without mFileUnits. Nothing
     * here converts between units.
     */
    @DatabaseField(columnName = COLUMN_FILE_SIZE)
    private double mFileSize;
    @DatabaseField(columnName = COLUMN_FILE_UNITS)
    private String mFileUnits;
    @DatabaseField(columnName = COLUMN_FILE_EXTENSION)
    private String mFileExtension;
    @DatabaseField(columnName = COLUMN_PRODUCT_ID)
    private long mProductId;
    /**
     * Separate column from mUrl, so a document can carry both a remote address and a local one;
     * either may be null.
     */
    @DatabaseField(columnName = COLUMN_LOCAL_URL)
    private String mLocalUrl;

	public String getCulture()
	{
		return mCulture;
	}

	public String getDocumentGroup()
	{
		return mDocumentGroup;
	}

	public String getDocumentType()
	{
		return mDocumentType;
	}

	public String getFileExtension()
	{
		return mFileExtension;
	}

	public double getFileSize()
	{
		return mFileSize;
	}

	public String getFileUnits()
	{
		return mFileUnits;
	}

	public int getId()
	{
		return mId;
	}

	public String getLocalUrl()
	{
		return mLocalUrl;
	}

	public long getProductId()
	{
		return mProductId;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public void setCulture(String culture)
	{
		mCulture = culture;
	}

	public void setDocumentGroup(String documentGroup)
	{
		mDocumentGroup = documentGroup;
	}

	public void setDocumentType(String documentType)
	{
		mDocumentType = documentType;
	}

	public void setFileExtension(String fileExtension)
	{
		mFileExtension = fileExtension;
	}

	public void setFileSize(double fileSize)
	{
		mFileSize = fileSize;
	}

	public void setFileUnits(String fileUnits)
	{
		mFileUnits = fileUnits;
	}

	public void setId(int id)
	{
		mId = id;
	}

	public void setLocalUrl(String localUrl)
	{
		mLocalUrl = localUrl;
	}

	public void setProductId(long productId)
	{
		mProductId = productId;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}

    /**
     * These are compile-time constant strings, so the annotations above can refer to them even
     * though they are declared later in the class.
     */
    public static final String TABLE_NAME = "supportDocuments";
    public static final String COLUMN_ID = "columnId";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DOCUMENT_TYPE = "documentType";
    public static final String COLUMN_DOCUMENT_GROUP = "documentGroup";
    public static final String COLUMN_CULTURE = "culture";
    public static final String COLUMN_FILE_SIZE = "fileSize";
    public static final String COLUMN_FILE_UNITS = "fileUnits";
    public static final String COLUMN_FILE_EXTENSION = "fileExtension";
    public static final String COLUMN_PRODUCT_ID = "productId";
    public static final String COLUMN_LOCAL_URL = "localUrl";

    /**
     * Orders by title with String.compareTo, which compares character codes, so uppercase sorts
     * before lowercase: "Zeta" comes before "alpha". A null title on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(SupportDocument another)
    {
        return this.getTitle().compareTo(another.getTitle());
    }
}
