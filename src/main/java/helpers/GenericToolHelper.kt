package helpers

import com.google.gson.Gson
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenPowerDrive760Dto
import com.welsafen.softwaresolutions.link.model.dto.GenericToolV4LastSeenDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenFlexShaftToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType

/**
 * Reads and writes what was last seen of a generic tool. The tool keeps it as a JSON document; it
 * is read as the last-seen DTO of the tool's kind, and a DTO written back replaces the document
 * (in memory, until the tool's row is saved).
 */
object GenericToolHelper {
    private val gson = Gson()

    @JvmStatic
    fun getLastSeenDto(tool: RegisteredBLEGenericTool): GenericToolLastSeenDto =
        gson.fromJson(tool.lastSeenDocument, lastSeenDtoClass(tool))

    @JvmStatic
    fun saveLastSeenDto(lastSeen: Any, tool: RegisteredBLEGenericTool) {
        tool.setLastDocument(gson.toJson(lastSeen))
    }

    /**
     * RP251 and flex shaft tools and the other drain cleaners have DTOs of their own, and so has
     * the PowerDrive 760; any other tool's DTO follows its schema revision, V4 from revision 4 on; a tool not seen yet
     * (no revision) follows its model's Bluetooth spec version, as the V4 screens and managers do.
     */
    private fun lastSeenDtoClass(tool: RegisteredBLEGenericTool): Class<out GenericToolLastSeenDto> {
        val model = tool.connectedToolModel
        return when {
            GenericToolType.isRP251Tool(model) -> LastSeenRP251ToolDto::class.java
            GenericToolType.isFlexShaftDrainCleanerTool(model) -> LastSeenFlexShaftToolDto::class.java
            GenericToolType.isDrainCleanerTool(model) -> LastSeenADMToolDto::class.java
            GenericToolType.isPowerDrive760Tool(model) -> GenericToolLastSeenPowerDrive760Dto::class.java
            (tool.schemaRevision?.toIntOrNull() ?: model?.bluetoothSpecVersion ?: 0) >= 4 -> GenericToolV4LastSeenDto::class.java
            else -> GenericToolLastSeenDto::class.java
        }
    }
}
