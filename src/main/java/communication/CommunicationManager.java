package communication;

import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import io.reactivex.rxjava3.core.Observable;

/**
 * Talks to a press tool over Bluetooth: each request is a stream of the tool's answers.
 */
public interface CommunicationManager extends com.welsafen.softwaresolutions.link.managers.PressToolConnection {
    Observable connect(BLETool tool);

    /** Watching a tool is connecting to it: the stream of its answers. */
    default Observable observeTool(BLETool tool) {
        return connect(tool);
    }

    /** The tool's state as its status updates give it. */
    default Observable observeToolState() {
        return observeStatusUpdates();
    }

    Observable writeParameter(BLEPressToolParameter parameter);

    Observable cancel();

    Observable readToolMemory(RegisteredBLEPressTool tool);

    Observable requestParameter(BLEToolParameter parameter);

    /** Reads the logger entries of a kind from first to last index. */
    Observable performCommand(BLEPressToolCommunicationManagerInterface$LoggerEntryType type, int first, int last,
            RegisteredBLEPressTool tool);

    Observable authenticate(String password);

    Observable readAllParameters();

    Observable readMemoryBlock(int block);

    Observable reset();

    void setReady(boolean ready);

    /** The tool's status is what a read of all its parameters gives. */
    @Override
    default Observable<com.welsafen.softwaresolutions.link.model.StatusUpdate> observeStatusUpdates() {
        return readAllParameters();
    }
}
