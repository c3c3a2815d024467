package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import io.reactivex.rxjava3.functions.Function

/**
 * Picks, out of each list of tools a scan finds, the tools of the QR code's model; when the code
 * names a serial number (label), only the tool with that serial. The matches gather in results,
 * one entry per tool, for the whole scan, and each emission hands on that list.
 */
class BleToolMatcher(
    val scanSource: BleScanSource,
    private val connectedTool: ConnectedToolModel?,
    private val label: String?,
    private val hasLabel: Boolean,
    private val results: ArrayList<BLETool>,
) : Function<Any, List<BLETool>> {

    override fun apply(scanned: Any): List<BLETool> {
        for (tool in scanned as List<*>) {
            tool as BLETool
            if (connectedTool == null || tool.toolModelId != connectedTool.id) continue
            if (hasLabel && tool.serialNumber != label) continue
            if (results.none { it.macAddress == tool.macAddress }) {
                results.add(tool)
            }
        }
        return results
    }
}
