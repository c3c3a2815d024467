/*
 * Forwards a click to owner.typeToken.s with the bound run view model; both branches of mode make
 * the same call.
 */
package adapters

import android.view.View
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel

class DrainCleanerRunClickListener(
    private val owner: DrainCleanerHistoryAdapter,
    private val viewModel: DrainCleanerRunViewModel,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> owner.typeToken.s(viewModel)
            else -> owner.typeToken.s(viewModel)
        }
    }
}
