package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The ServiceCenterProductCategory class contains the data structure for a single product category
 * and is stored in its own database table.
 */
@DatabaseTable(tableName = ServiceCenterProductCategory.TABLE_NAME)
public class ServiceCenterProductCategory
{

    /**
     * The id is not generated, so the caller must set it before insert. Two objects with the same
     * id refer to the same row.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private int mId;
    @DatabaseField(columnName = COLUMN_CATEGORY_NAME)
    private String mCategoryName;
    /**
     * Null marks a top-level category. Any non-null value, including 0, makes toString indent the
     * name as a sub category.
     */
    @DatabaseField(columnName = COLUMN_PARENT_ID)
    private Long mParentId;
    @DatabaseField(columnName = COLUMN_DISPLAY_ORDER)
    private int mDisplayOrder;

    public static final String TABLE_NAME = "ServiceCenterProductCategory";
    public static final String COLUMN_ID = "ID";
    /**
     * This string is the stored column name exactly as spelled. Changing it changes the column the
     * field maps to, and existing rows would no longer match.
     */
    public static final String COLUMN_CATEGORY_NAME = "CaterogyName";
    public static final String COLUMN_PARENT_ID = "ParentId";
    public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";

    public ServiceCenterProductCategory() {}

    public String getCategoryName()
    {
        return mCategoryName;
    }

    public int getDisplayOrder()
    {
        return mDisplayOrder;
    }

    public int getId()
    {
        return mId;
    }

    public Long getParentId()
    {
        return mParentId;
    }

    public void setCategoryName(String categoryName)
    {
        mCategoryName = categoryName;
    }

    public void setDisplayOrder(int displayOrder)
    {
        mDisplayOrder = displayOrder;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public void setParentId(Long parentId)
    {
        mParentId = parentId;
    }

    /**
     * Returns the category name. If the parent category id is not null, the name is
     * prepended with tabs to mark it as a sub category.
     * @return category name
     */
    @Override
    public String toString()
    {
        // Six tab characters are prepended. With a null name, a sub category yields the tabs
        // followed by "null", while a top-level one returns null.
        if( mParentId != null)
        {
            return "\t\t\t\t\t\t" + mCategoryName;
        }
        else
        {
            return mCategoryName;
        }
    }

    public ServiceCenterProductCategory(final int id, final String categoryName, final Long parentId, final int displayOrder)
    {
        mId = id;
        mCategoryName = categoryName;
        mParentId = parentId;
        mDisplayOrder = displayOrder;
    }
}
