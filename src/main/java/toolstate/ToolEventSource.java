package toolstate;

import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

/** What tells its listeners about the tools it sees; the press tool's log syncer is one. */
public interface ToolEventSource {
    void addListener(ScanCallbackDispatcher listener);

    void removeListener(ScanCallbackDispatcher listener);
}
