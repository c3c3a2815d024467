/*
 * Maps one row of the UserOrganization table through ORMLite. All four fields are constructor
 * parameters with null defaults, so the class can also be built with no arguments, and the
 * companion constants give the table and column names.
 */
package com.welsafen.softwaresolutions.link.model

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UserOrganization.TABLE_NAME)
class UserOrganization(
    @DatabaseField(columnName = COLUMN_ID, id = true)
    var id: String? = null,

    @DatabaseField(columnName = COLUMN_NAME)
    var name: String? = null,

    @DatabaseField(columnName = COLUMN_TOOL_DISPLAY_MESSAGE)
    var toolDisplayMessage: String? = null,

    @DatabaseField(columnName = COLUMN_ORGANIZATION_TYPE, dataType = DataType.ENUM_INTEGER)
    var organizationType: UserOrganizationType? = null
    ) {

    /**
     * ENUM_INTEGER on organizationType stores the ordinal, which matches id here (PERSONAL 0,
     * SHARED 1), so reordering these constants would change what stored rows mean.
     */
    enum class UserOrganizationType(val id: Int) {
        PERSONAL(0),
        SHARED(1);
    }

    companion object {
        const val TABLE_NAME = "UserOrganization"
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_TOOL_DISPLAY_MESSAGE = "toolDisplayMessage"
        const val COLUMN_ORGANIZATION_TYPE = "organizationType"
    }
}
