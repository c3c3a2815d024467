package lastseen;

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto;

import helpers.GenericToolHelper;

/**
 * A generic tool's last-seen document as its DTO, for the sync steps: read from the tool, written back to it, or
 * parsed from a document the server sends, each as GenericToolHelper reads and writes it for the tool's kind.
 */
public final class LastSeenDocuments {
    private LastSeenDocuments() {
    }

    public static GenericToolLastSeenDto fromTool(RegisteredBLEGenericTool tool) {
        return GenericToolHelper.getLastSeenDto(tool);
    }

    public static void applyToTool(GenericToolLastSeenDto lastSeen, RegisteredBLEGenericTool tool) {
        GenericToolHelper.saveLastSeenDto(lastSeen, tool);
    }

    /** The server's document, read as the DTO of a tool of this model. */
    public static GenericToolLastSeenDto parseDocument(ConnectedToolModel model, String document) {
        RegisteredBLEGenericTool tool = new RegisteredBLEGenericTool();
        tool.setConnectedToolModel(model);
        tool.setLastDocument(document);
        return GenericToolHelper.getLastSeenDto(tool);
    }
}
