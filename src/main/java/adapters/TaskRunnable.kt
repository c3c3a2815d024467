/*
 * Loads one item's thumbnail into one of the five image slots of a group row. host, item and
 * target hold the adapter, the end item and the holder. run uses the adapter's Picasso and the
 * slot chosen by position. It sizes the image from the slot's current width and height, so it has
 * to run after that view has been laid out.
 */
package adapters

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.ImageView

import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.MultiCallback
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.utils.RoundedCornerBitmap

/** Loads a group thumbnail into one of the holder's images. */
class TaskRunnable : Runnable {
    /**
     * 0 loads a thumbnail; host, item and target are the adapter, the end item and the holder.
     */
    val mode: Int
    val host: Any?
    val item: Any?
    val target: Any?
    val position: Int

    /**
     * This is the only constructor, so mode is always 0, and position must be 0 to 4 to index
     * thumbnails.
     */
    constructor(
        adapter: OrderingInformationAdapter?,
        endItem: OrderingInformationEndItem?,
        viewHolder: GroupViewHolder?,
        position: Int
    ) : super() {
        mode = 0
        host = adapter
        item = endItem
        target = viewHolder
        this.position = position
    }

    override fun run() {
        var position: Int = this.position
        val adapter: OrderingInformationAdapter = host as OrderingInformationAdapter
        val item2: OrderingInformationEndItem? = item as OrderingInformationEndItem?
        val viewHolder: GroupViewHolder = target as GroupViewHolder
        val creator = adapter.picasso.load(item2!!.thumbnailUrl)
        // The corner radius is ten times adapter.oneDp; for example, a oneDp of 3 gives 30.
        creator.transform(RoundedCornerBitmap(adapter.oneDp * 10))
        creator.error(R.drawable.default_product_icon)
        val imageViews: List<ImageView> = viewHolder.thumbnails
        // Before layout both sizes are 0, and Picasso's resize rejects a call where both
        // dimensions are 0.
        val width: Int = imageViews.get(position).getWidth()
        val height: Int = imageViews.get(position).getHeight()
        creator.resize(width, height).centerCrop()
        creator.into(imageViews.get(position))
    }
}
