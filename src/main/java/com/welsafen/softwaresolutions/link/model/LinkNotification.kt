/*
 * Maps a notification to the LinkNotification table through OrmLite, extending
 * GenericSynchronizable. The companion constants name each column and are reused in the field
 * annotations, so queries can refer to the same names. The notification can point at a product
 * registration, a product or a connected tool, and displayStatus records whether it has been read.
 */
package com.welsafen.softwaresolutions.link.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = LinkNotification.TABLE_NAME)
class LinkNotification : GenericSynchronizable()
{
	companion object
	{
		const val TABLE_NAME : String = "LinkNotification"

		// Column names used by the annotations below; renaming one changes the stored column.
		const val COLUMN_ID : String = "id"
		const val COLUMN_MARKED_FOR_DELETE : String = "markedForDelete"
		const val COLUMN_SERVER_ID_STRING : String = "serverIdString"

		const val COLUMN_PRODUCT_REGISTRATION_ID : String = "productRegistrationId"
		const val COLUMN_PRODUCT_ID : String = "productId"
		const val COLUMN_CONNECTED_TOOL_ID : String = "connectedToolId"

		const val COLUMN_ACTION : String = "action"
		const val COLUMN_DESCRIPTION : String = "description"
		const val COLUMN_DATE_CREATED : String = "dateCreated"
		const val COLUMN_DISPLAY_STATUS : String = "displayStatus"
 
		// The two display status codes this class names for displayStatus.
		const val NOT_READ : Int = 1
		const val READ : Int = 2
	}

    /**
     * With generatedId, the database assigns the id on insert, so a new instance holds 0 until it
     * is stored.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id : Int = 0

	@DatabaseField(columnName = COLUMN_MARKED_FOR_DELETE)
	var markedForDelete : Boolean = false

    @DatabaseField(columnName = COLUMN_SERVER_ID_STRING)
    var serverIdString : String? = null

	@DatabaseField(columnName = COLUMN_PRODUCT_REGISTRATION_ID)
	var productRegistrationId : Int? = null
	
	@DatabaseField(columnName = COLUMN_PRODUCT_ID)
	var productId : Int? = null

    @DatabaseField(columnName = COLUMN_CONNECTED_TOOL_ID)
    var connectedToolId : Int? = null

    @DatabaseField(columnName = COLUMN_ACTION)
    var action : LinkNotificationAction? = null

	@DatabaseField(columnName = COLUMN_DESCRIPTION)
	var description : String? = null

    @DatabaseField(columnName = COLUMN_DATE_CREATED)
    var dateCreated : String? = null

	/**
	 * New notifications start as NOT_READ; isRead is true only when this is exactly READ (2), so
	 * any other stored value counts as unread.
	 */
	@DatabaseField(columnName = COLUMN_DISPLAY_STATUS)
	var displayStatus : Int = NOT_READ

	val isRead : Boolean get() = (displayStatus == READ)
}
