/*
 * Carries a LinkDatabaseHelper, exposed through @JvmField as a bare field with no getter.
 */
package app.link.repository

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper

class LinkDatabaseHolder(
    @JvmField val databaseHelper: LinkDatabaseHelper
)
