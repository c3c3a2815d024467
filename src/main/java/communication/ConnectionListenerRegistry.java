package communication;

import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import io.reactivex.rxjava3.core.Observable;

/**
 * Keeps a press tool's trigger logs in step with the app: it observes the tool, syncs the logs it
 * holds, says whether a sync is running, and tells its listeners about the tools it sees.
 */
public interface ConnectionListenerRegistry extends toolstate.ToolEventSource {
    Observable observeTool(BLETool tool);

    Observable observeToolState(BLETool tool);

    /**
     * Reads who the tool just connected is (its press data, with the serial number it holds), so that a tool with no
     * stored address is known by its serial; a registry whose manager reads no press data has nothing to read.
     */
    default Observable loadTool(BLETool tool) {
        return Observable.empty();
    }

    boolean isSyncing();

    void addListener(ScanCallbackDispatcher listener);

    void removeListener(ScanCallbackDispatcher listener);

    /** The listeners added so far; a registry that keeps none has none. */
    default java.util.List getListeners() {
        return java.util.Collections.emptyList();
    }

    /** Whether any listener is added. */
    default boolean hasListeners() {
        return !getListeners().isEmpty();
    }

    Observable syncLocalTriggerLogs(RegisteredBLEPressTool tool);
}
