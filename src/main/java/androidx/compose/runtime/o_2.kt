package androidx.compose.runtime

import com.welsafen.softwaresolutions.link.model.Country
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.viewmodels.ProfileItem
import com.welsafen.softwaresolutions.link.viewmodels.RegistrationHolder

/**
 * The app's list orders; kind picks which, and the items must be of the type that branch casts to.
 */
class o_2(@JvmField val kind: Int) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int = when (kind) {
        // Unsynchronized registrations go out oldest change first.
        4, 6 -> {
            val a = (first as ProductRegistration).clientTimestamp
            val b = (second as ProductRegistration).clientTimestamp
            if (a == null || b == null) (if (a == null) 0 else 1) - (if (b == null) 0 else 1) else a.compareTo(b)
        }
        // Unsynchronized tools go out oldest change first, those without a change time first.
        5, 7 -> compareValues(
            (first as com.welsafen.softwaresolutions.link.model.RegisteredBLETool).clientTimestamp,
            (second as com.welsafen.softwaresolutions.link.model.RegisteredBLETool).clientTimestamp
        )
        // Countries by name, ignoring case.
        9, 10, 16 -> (first as Country).name.orEmpty().compareTo((second as Country).name.orEmpty(), ignoreCase = true)
        // Toolbox rows by the name shown for them, ignoring case.
        12, 13 -> (first as RegistrationHolder).registration.displayName.orEmpty()
            .compareTo((second as RegistrationHolder).registration.displayName.orEmpty(), ignoreCase = true)
        // The primary profile first, the rest by key, ignoring case.
        15 -> {
            val a = first as ProfileItem
            val b = second as ProfileItem
            if (a.primary != b.primary) (if (a.primary) -1 else 1) else a.key.orEmpty().compareTo(b.key.orEmpty(), ignoreCase = true)
        }
        // Adapter positions of one header section, in order.
        else -> ((first as Map.Entry<*, *>).key as Int).compareTo((second as Map.Entry<*, *>).key as Int)
    }
}
