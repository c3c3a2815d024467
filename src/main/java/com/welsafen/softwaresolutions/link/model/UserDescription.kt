/*
 * Maps one row of the UserDescription table through ORMLite annotations, with the companion
 * constants giving the table and every column name. Each row points at a ToolData row and carries
 * a document string, its version and an integer type whose values match the ids of the nested TYPE
 * enum.
 */
package com.welsafen.softwaresolutions.link.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = UserDescription.TABLE_NAME)
class UserDescription : GenericSynchronizable() {
    /**
     * ORMLite fills this in on insert, so it stays null until the object has been created in the
     * table.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Int? = null

    //implied foreign key to ToolData
    @DatabaseField(columnName = COLUMN_TOOL_DATA, foreign = true)
    var mToolData: ToolData? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT)
    var document: String? = null

    /**
     * Kept as a plain Int rather than the enum, so compare it against TYPE.id; for example 2 means
     * NOTE.
     */
    @DatabaseField(columnName = COLUMN_TYPE)
    var type: Int? = null

    @DatabaseField(columnName = COLUMN_CLIENT_GENERATED_ID)
    var clientGeneratedId: String? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_VERSION)
    var documentVersion: Int? = null

    enum class TYPE(val id: Int) {

        TITLE(1),
        NOTE(2);
    }

    companion object {
        const val TABLE_NAME = "UserDescription"
        const val COLUMN_ID = "id"
        const val COLUMN_TOOL_DATA = "toolData"
        const val COLUMN_DOCUMENT = "document"
        const val COLUMN_TYPE = "type"
        const val COLUMN_CLIENT_GENERATED_ID = "clientGeneratedId"
        const val COLUMN_DOCUMENT_VERSION = "documentVersion"
    }
}
