/*
 * Defines an ORMLite table row of tool data that extends GenericSynchronizable and holds a
 * versioned document string, a validation flag, a foreign reference to a registered BLE tool and a
 * collection of user descriptions. The user descriptions sit in a foreign collection that is not
 * eager. getUserDescriptionList copies them once into an in-memory list and returns that same list
 * on every later call. Database changes made after the first call therefore do not show up in that
 * list unless the row is loaded again.
 */
package com.welsafen.softwaresolutions.link.model

import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = ToolData.TABLE_NAME)
class ToolData : GenericSynchronizable()
{
    /**
     * ORMLite assigns this primary key when the row is created; until then it stays 0.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    var id: Int? = 0

    @DatabaseField(columnName = COLUMN_GENERATED_ID)
    var generatedId: String? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_VERSION)
    var documentVersion: Int = 0

    @DatabaseField(columnName = COLUMN_DOCUMENT)
    var document: String? = null

    /**
     * Because it is not eager, rows are read from the database only when the collection is
     * iterated.
     */
    @ForeignCollectionField(eager = false, columnName = COLUMN_USER_DESCRIPTION_LIST)
    private var mUserDescriptionForeignCollection: ForeignCollection<UserDescription>? = null

    fun getMUserDescriptionForeignCollection(): ForeignCollection<UserDescription>?
    {
        return mUserDescriptionForeignCollection
    }

    // Lazily filled copy of the foreign collection's user descriptions
    private var mInMemoryUserDescriptionList: MutableList<UserDescription>? = null

    fun getUserDescriptionList(): MutableList<UserDescription>
    {
        if (mInMemoryUserDescriptionList == null)
        {
            mInMemoryUserDescriptionList = mutableListOf()
            // If ORMLite never set the collection, the cached list stays empty and is still
            // returned as non-null.
            mUserDescriptionForeignCollection?.let { userDescriptionForeignCollection ->
                val closeableIterator = userDescriptionForeignCollection.closeableIterator()
                try
                {
                    while (closeableIterator.hasNext())
                    {
                        val userDescription = closeableIterator.next()
                        mInMemoryUserDescriptionList?.add(userDescription)
                    }
                }
                finally
                {
                    // Closing in finally frees the iterator's database resources even when
                    // iteration throws, and a failure to close is only printed.
                    try
                    {
                        closeableIterator.close()
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                    }
                }
            }
        }
        return mInMemoryUserDescriptionList!!
    }

    /**
     * When this row is created, ORMLite also inserts the referenced tool if it has no id yet, and
     * it fills in the tool's fields whenever this row is queried.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = COLUMN_REGISTERED_BLE_GENERIC_TOOL)
    var registeredBleGenericTool: RegisteredBLEGenericTool? = null

    @DatabaseField(columnName = COLUMN_VALIDATED)
    var validated: Boolean = true

    companion object
    {
        const val TABLE_NAME = "ToolData"

        const val COLUMN_ID = "id"
        const val COLUMN_GENERATED_ID = "generatedId"
        const val COLUMN_DOCUMENT_VERSION = "documentVersion"
        const val COLUMN_DOCUMENT = "document"
        const val COLUMN_USER_DESCRIPTION_LIST = "userDescriptionList"
        const val COLUMN_REGISTERED_BLE_GENERIC_TOOL = "registeredBleGenericTool"
        const val COLUMN_VALIDATED = "validated"
    }
}
