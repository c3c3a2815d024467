package h5;

import java.util.ArrayList;

/** The tool box's list of items still waiting for the sync; the list is cleared when it is shown anew. */
public final class SyncListener {
    public final ArrayList<Object> pendingItems = new ArrayList<>();
}
