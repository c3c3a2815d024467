package storage

import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper

/** The app's local storage: its database helper and its settings. */
class LinkStorage(val databaseHelper: LinkDatabaseHelper, val settings: StorageSettings)
