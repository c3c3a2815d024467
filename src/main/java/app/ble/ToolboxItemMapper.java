/*
 * Builds a ToolboxItem from a registered tool's serial number, model id and tool type.
 */
package app.ble;

import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

public abstract class ToolboxItemMapper {

    public static ToolboxItem toToolboxItem(RegisteredBLETool registeredBLETool) {
        // A tool with no connected model gets -1 as its model id.
        return new ToolboxItem(registeredBLETool.getSerialNumber(),
                registeredBLETool.getConnectedToolModel() != null ? registeredBLETool.getConnectedToolModel().getId() : -1,
                registeredBLETool.getToolType());
    }
}
