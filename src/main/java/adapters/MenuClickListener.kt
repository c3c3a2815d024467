/*
 * Handles a row click by branching on kind. Kind 0 flips an ordering item's expanded flag and
 * swaps the show more/less label and detail visibility to match. Kind 1 opens the video popup menu
 * and passes picks to a DialogClickListener. Any other kind opens the support-document popup,
 * which shows download or remove depending on whether the document has a localUrl. The owner,
 * viewHolder and item given to the constructor must have the types cast in the chosen branch, or
 * onClick throws ClassCastException.
 */
package adapters

import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.DialogClickListener
import com.welsafen.softwaresolutions.link.activities.OrderingInformationGroupDetailsActivity
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.model.Video
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.SortableSupportDocument


// kind selects the row type: 0 = ordering item expand toggle, 1 = video menu, otherwise support document menu
class MenuClickListener(val owner :Any?, val viewHolder: RecyclerView.ViewHolder, val item: Any?, val kind :Int) :
    View.OnClickListener
{
    override fun onClick(view: View?) {
        when(kind)
        {
            0->
            {
                var orderingInformationItem=owner as OrderingInformationEndItem
                val menuHolder = viewHolder as DetailViewHolder
                val itemsAdapter =item as ItemsAdapter
                // Flipping first lets the check below read the new state: a collapsed item becomes
                // expanded, gets the show_less label and has its details made visible.
                orderingInformationItem.isExpanded = !orderingInformationItem.isExpanded
                if (orderingInformationItem.isExpanded) {
                    // Labels come from the localized resources of the adapter's source, which must
                    // be an OrderingInformationGroupDetailsActivity.
                    menuHolder.showMoreText.text = LinkUtils.getLocalizedResources(itemsAdapter.source as OrderingInformationGroupDetailsActivity).getString(R.string.show_less)
                    menuHolder.standardEquipmentDetails.visibility = View.VISIBLE
                } else {
                    menuHolder.showMoreText.text = LinkUtils.getLocalizedResources(itemsAdapter.source as OrderingInformationGroupDetailsActivity).getString(R.string.show_more)
                    menuHolder.standardEquipmentDetails.visibility = View.GONE
                }
            }
            1->{  val adapter = owner as VideoAdapter
                val holder = viewHolder as VideoHolder
                val video = item as Video
                val popupMenu: PopupMenu = PopupMenu(adapter.activity, holder.shareButton)
                popupMenu.menuInflater.inflate(R.menu.menu_videos, popupMenu.menu)
                popupMenu.setOnDismissListener(PopupDismissListener(0))
                val dialogClickListener =
                    DialogClickListener(adapter, video, 26)
                // The lambda returns true, so every menu pick counts as handled whatever
                // onMenuItemClick returns.
                popupMenu.setOnMenuItemClickListener { dialogClickListener.onMenuItemClick(it); true }
                // show() does nothing while the popup is already showing
                popupMenu.show()
            }
            else->
            {

                val adapter = owner as SupportDocumentAdapter
                val holder = viewHolder as MediaRowHolder
                val doc = item as SortableSupportDocument
                val popupMenu: PopupMenu = PopupMenu(adapter.activity, holder.badgeIcon)
                val menu = popupMenu.menu
                popupMenu.menuInflater.inflate(R.menu.menu_support_documents, menu)
                // Dismissal and item clicks each get their own DocumentMenuListener built from the
                // same adapter and doc.
                popupMenu.setOnDismissListener(DocumentMenuListener(adapter, doc))
                val itemClickListener = DocumentMenuListener(adapter, doc)
                popupMenu.setOnMenuItemClickListener { itemClickListener.onMenuItemClick(it); true }
                // Exactly one of the two entries is visible: remove_download when localUrl is set,
                // download_document when it is null.
                if (doc.document.localUrl != null) {

                    menu.findItem(R.id.download_document).isVisible=false
                    menu.findItem(R.id.remove_download).isVisible=true
                }
                else
                {
                    menu.findItem(R.id.download_document).isVisible=true
                    menu.findItem(R.id.remove_download).isVisible=false

                }

                popupMenu.show()




            }
        }



    }
}
