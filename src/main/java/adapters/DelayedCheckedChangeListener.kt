/*
 * Defers a checkbox change to ItemsAdapter.onCheckedChange by 220 ms on a RecyclerView's animation
 * timeline. The mode value selects the view model type and the adapter field that holds the
 * RecyclerView.
 */
package adapters

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.viewmodels.ProfileItem
import com.welsafen.softwaresolutions.link.viewmodels.UnitOfMeasureViewModel

class DelayedCheckedChangeListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val viewModel: Any,
    private val mode: Int
): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            // In mode 0 the adapter's extra must be a non-null RecyclerView. Other modes read
            // context as a nullable RecyclerView and skip the callback when it is null. The
            // handler gets only the view model, never isChecked.
            0 -> ((adapter as ItemsAdapter).extra as RecyclerView).postOnAnimationDelayed({ (adapter).onCheckedChange(viewModel as ProfileItem) }, 220)
            else -> {
                ((adapter as ItemsAdapter).context as RecyclerView?)?.postOnAnimationDelayed({ (adapter).onCheckedChange(viewModel as UnitOfMeasureViewModel) }, 220)
            }
        }
    }
}
