package selection;

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

/**
 * The tool whose usage screens are open; the tool-scoped component holds it while they are shown.
 */
public final class ToolSelection {
    public RegisteredBLEGenericTool tool;
}
