package androidx.activity.compose

import androidx.activity.FullyDrawnReporter
import androidx.compose.runtime.snapshots.SnapshotStateObserver

/**
 * Registers with the reporter [c] and observes the snapshot reads of [d] until the reporter
 * no longer needs it.
 */
class m_2(
    @JvmField val c: FullyDrawnReporter,
    @JvmField val d: () -> Boolean,
) : () -> Unit {

    @JvmField
    val e: SnapshotStateObserver

    // Reports to the reporter once observed state changes, unless it has reported already
    @JvmField
    val f: (Any) -> Unit

    init {
        val observer = SnapshotStateObserver { it() }
        observer.start()
        e = observer
        f = { _ -> recheck() }

        // Registers as a listener; if the reporter has already reported, it calls back at once and
        // observation stops.
        c.addOnReportDrawnListener(this)

        if (!c.isFullyDrawnReported) {
            c.addReporter()
            // When d is already true on the first read, reporting and cleanup happen here instead
            // of waiting for a state change.
            recheck()
        }
    }

    // Re-reads d while observing it; once it holds, the reporter is removed and observation stops
    private fun recheck() {
        var ready = false
        e.observeReads(d, f) { ready = d() }
        if (ready) {
            e.clear(d)
            if (!c.isFullyDrawnReported) {
                c.removeReporter()
            }
            e.clear()
            e.stop()
        }
    }

    // Stops observing snapshot state
    override fun invoke() {
        e.clear()
        e.stop()
    }
}
