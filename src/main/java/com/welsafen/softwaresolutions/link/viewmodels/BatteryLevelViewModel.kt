package com.welsafen.softwaresolutions.link.viewmodels

import androidx.fragment.app.Fragment
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool

/**
 * A screen's view model that records the tool's battery readings (CommandStepAdapter kind 1): the
 * reading is stored on the tool, and the screen's fragment broadcasts the change.
 */
interface BatteryLevelViewModel {
    val registeredTool: RegisteredBLETool?
    val toolManager: RegisteredToolManager
    val batteryLevelNotifier: Notifier

    interface Notifier {
        val fragment: Fragment
    }
}
