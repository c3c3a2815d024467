package adapters

import androidx.appcompat.widget.PopupMenu

/**
 * The video menu's dismiss listener: kind 0 has nothing to do when the menu closes.
 */
class PopupDismissListener(val kind: Int) : PopupMenu.OnDismissListener {
    override fun onDismiss(menu: PopupMenu) {
    }
}
