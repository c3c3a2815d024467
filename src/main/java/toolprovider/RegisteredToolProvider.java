package toolprovider;

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

/**
 * Hands out the generic tool that a tool screen, or its view model, shows.
 */
public interface RegisteredToolProvider {
    RegisteredBLEGenericTool getRegisteredTool();
}
