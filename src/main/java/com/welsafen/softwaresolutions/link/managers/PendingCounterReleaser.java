/*
 * Releases one unit of work on a PressToolCommunicationManager by decrementing its shared
 * busyCount. ToolSequenceFunction passes it to doFinally with mode 6, so in that stream the count
 * falls once whether the stream completes, fails or is disposed. Every mode decrements the
 * counter; only mode 4 also sets scanning to false.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class PendingCounterReleaser implements i6.a_2 {
    public final int mode;
    public final PressToolCommunicationManager manager;

    public PendingCounterReleaser(PressToolCommunicationManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    /**
     * The mode picks which stream this releaser ends; modes 0 to 3, 5, 6 and any other value run
     * the same code, so only mode 4 differs.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                PressToolCommunicationManager communicationManager = manager;
                // Each run removes exactly one count, so running one releaser twice for the same
                // stream lowers busyCount by two.
                communicationManager.busyCount.decrementAndGet();
                return;
            }
            case 1: {
                PressToolCommunicationManager communicationManager = manager;
                communicationManager.busyCount.decrementAndGet();
                return;
            }
            case 2: {
                PressToolCommunicationManager communicationManager = manager;
                communicationManager.busyCount.decrementAndGet();
                return;
            }
            case 3: {
                PressToolCommunicationManager communicationManager = manager;
                communicationManager.busyCount.decrementAndGet();
                return;
            }
            case 4: {
                PressToolCommunicationManager communicationManager = manager;
                communicationManager.busyCount.decrementAndGet();
                // After this runs, scanning reads false once the stream with this releaser has
                // ended.
                communicationManager.scanning.set(false);
                return;
            }
            case 5: {
                PressToolCommunicationManager communicationManager = manager;
                communicationManager.busyCount.decrementAndGet();
                return;
            }
            case 6: {
                PressToolCommunicationManager communicationManager = manager;
                communicationManager.busyCount.decrementAndGet();
                return;
            }
            default: {
                PressToolCommunicationManager communicationManager = manager;
                communicationManager.busyCount.decrementAndGet();
                return;
            }
        }
    }
}
