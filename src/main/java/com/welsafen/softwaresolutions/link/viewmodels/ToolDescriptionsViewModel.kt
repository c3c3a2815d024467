/*
 * Holds the title and note descriptions of one tool and saves them. The getters look each
 * description up lazily in toolData's description list, fall back to a new empty one, and cache
 * the result. saveDescriptions later persists each cached description that has a document and a
 * client timestamp, together with toolData. toolData therefore has to be set before the first
 * getter call. A companion helper runs a JavaScript string through WebViewLoaderFunction.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.webkit.WebView
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.DrainCleanerGraphMapper
import com.welsafen.softwaresolutions.link.managers.ProductRepository as ConnectivityMonitor
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.managers.ToolDataManager
import com.welsafen.softwaresolutions.link.managers.UserDescriptionSaver
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.UserDescription

/**
 * Abstraction of tool description Webview.
 */
class ToolDescriptionsViewModel(

    val application: ToolboxApplication,

    // tool accessor
    val toolManager: ToolDataManager,

    // tool description persistence
    val descriptionManager: UserDescriptionSaver,

    val toolAssetManager: ToolAssetManager,
    val syncManager: RegisteredToolManager,

    val preferencesManager: ConnectivityMonitor
) {
    /**
     * Cached once found or created, and never looked up again, even if toolData changes later.
     */
    private var titleDescription: UserDescription? = null
    private var noteDescription: UserDescription? = null

    var toolData: ToolData? = null

    var registeredTool: RegisteredBLEGenericTool? = null


    fun getTitleDescription(): UserDescription {
        if (titleDescription == null) {
            // forEach does not stop at a match, so the last TITLE entry wins: for the types [TITLE
            // a, NOTE, TITLE b] the cache holds b.
            toolData?.let { tool ->
                tool.getUserDescriptionList().forEach { description ->
                    if (description.type == UserDescription.TYPE.TITLE.id) {
                        titleDescription = description
                    }
                }
            }

            if (titleDescription == null) {
                // Reached when toolData is null or has no TITLE entry. clientTimestamp is not
                // assigned here, and saveDescriptions needs it to be non-null.
                titleDescription = UserDescription().apply {
                    document = ""
                    type = UserDescription.TYPE.TITLE.id
                    documentVersion = 1
                    clientGeneratedId = "ADMUserDescriptionTitle"
                }
            }
        }

        return titleDescription!!
    }

    fun getNoteDescription(): UserDescription {
        if (noteDescription == null) {
            // As with the title, the last NOTE entry in the list is the one kept.
            toolData?.let { tool ->
                tool.getUserDescriptionList().forEach { description ->
                    if (description.type == UserDescription.TYPE.NOTE.id) {
                        noteDescription = description
                    }
                }
            }

            if (noteDescription == null) {
                noteDescription = UserDescription().apply {
                    document = ""
                    type = UserDescription.TYPE.NOTE.id
                    documentVersion = 1
                    clientGeneratedId = "ADMUserDescriptionNotes"
                }
            }
        }

        return noteDescription!!
    }


    var historyHolder: GpsTimeoutObserver? = null
    var hostActivity: DrainCleanerGraphMapper? = null
    var runViewModel: DrainCleanerRunViewModel? = null


    /**
     * Persist descriptions as necessary
     */
    /** The run's note and title as the run details screen's text fields edit them (the notes field's watcher is of type 0, the job name's of type 1), and their save. */
    fun getPrimaryDocument(): UserDescription = getNoteDescription()

    fun getSecondaryDocument(): UserDescription = getTitleDescription()

    fun save() = saveDescriptions()

    fun saveDescriptions() {
        // Only descriptions already loaded by a getter are considered, and with toolData null
        // nothing is saved. When both descriptions qualify, toolData is saved twice.
        titleDescription?.let { description ->
            if (description.document != null && description.clientTimestamp != null) {
                // The tool is saved before the description that is linked to it. Each save marks
                // the description unsynchronized again.
                toolData?.let { tool ->
                    toolManager.save(tool)
                    description.mToolData = tool
                    description.setSynchronized(false)
                    descriptionManager.save(description)
                }
            }
        }

        noteDescription?.let { description ->
            if (description.document != null && description.clientTimestamp != null) {
                toolData?.let { tool ->
                    toolManager.save(tool)
                    description.mToolData = tool
                    description.setSynchronized(false)
                    descriptionManager.save(description)
                }
            }
        }
    }


    companion object {

        /**
         * Asynchronously evaluate embedded JavaScript
         */
        @JvmStatic
        fun evaluateJavaScript(webView: WebView, javaScriptString: String): h6.n_2<String> {

            // Uses WebViewLoaderFunction mode 0, where the run mapper uses mode 1. The return type
            // is h6.n_2 of String.
            return h6.n_2.just(javaScriptString).concatMap(WebViewLoaderFunction(webView, 0))
                .subscribeOn(g6.b_2.a())
        }


    }
}
