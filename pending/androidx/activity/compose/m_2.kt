package androidx.activity.compose

import androidx.activity.r_2
import androidx.compose.runtime.snapshots.q_2

/**
 * Registers with the reporter [c] and observes the snapshot reads of [d] until the reporter
 * no longer needs it.
 */
class m_2(
    @JvmField val c: r_2,
    @JvmField val d: () -> Boolean,
) : () -> Unit {

    @JvmField
    val e: q_2

    // Reports to the reporter once observed state changes, unless it has reported already
    @JvmField
    val f: (Any) -> Unit

    init {
        val observer = q_2 { it() }
        observer.e()
        e = observer
        f = { _ ->
            if (!c.c()) {
                c.d()
            }
        }

        // Register as a listener unless the reporter has already reported
        val alreadyReported = synchronized(c.c) {
            if (c.f) {
                true
            } else {
                c.g.add(this)
                false
            }
        }
        // If already reported, observation stops at once.
        if (alreadyReported) {
            invoke()
        }

        if (!c.c()) {
            c.a()
            var ready = false
            e.d(d, f) { ready = d() }
            // When d is already true on the first read, reporting and cleanup happen here instead
            // of waiting for a state change.
            if (ready) {
                e.c(d)
                if (!c.c()) {
                    c.d()
                }
                e.b()
                e.g?.a()
            }
        }
    }

    // Stops observing snapshot state
    override fun invoke() {
        e.b()
        e.g?.a()
    }
}
