package adapters

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.ImageView

import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.MultiCallback
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.utils.RoundedCornerBitmap

import persistence.EventStore
import persistence.StreamDispatcher
import scheduling.ConnectionFactory
import scheduling.EventCleaner
import scheduling.SyncRetry
import transport.EventQuery

/** Mode 0 loads a group thumbnail; any other mode runs one upload attempt. */
class TaskRunnable : Runnable {
    /**
     * 0 loads a thumbnail and 1 runs an upload attempt. host, item and target change meaning with
     * it.
     */
    val mode: Int
    val host: Any?
    val item: Any?
    val target: Any?
    val position: Int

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

    constructor(cleaner: EventCleaner?, query: EventQuery?, attempt: Int, callback: Runnable?) : super() {
        mode = 1
        host = cleaner
        item = query
        position = attempt
        target = callback
    }

    override fun run() {
        // A local copy, so raising the attempt count on failure leaves the field unchanged.
        var position: Int = this.position
        if (mode != 0) {
            val query: EventQuery? = item as EventQuery?
            val task: Runnable? = target as Runnable?
            val cleaner: EventCleaner = host as EventCleaner
            val guard = cleaner.guard
            try {
                val streamDispatcher: StreamDispatcher = cleaner.dispatcher
                val streamDispatcherMultiCallback: MultiCallback = MultiCallback(streamDispatcher, 23)
                (guard as EventStore).runLocked(streamDispatcherMultiCallback)
                // With no active network, or one that is not connected, SyncRetry runs under the
                // store lock instead of sending.
                val activeNetworkInfo: NetworkInfo? =
                    (cleaner.context.getSystemService("connectivity") as ConnectivityManager?)!!.getActiveNetworkInfo()
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    cleaner.sendEvents(query, position)
                } else {
                    val syncRetry: SyncRetry = SyncRetry(cleaner, query, position)
                    (guard as EventStore).runLocked(syncRetry)
                }
            } catch (e: SynchronizationException) {
                val connectionFactory: ConnectionFactory = cleaner.scheduler
                // A SynchronizationException reschedules with the next attempt number; attempt 2
                // is scheduled as 3.
                position += 1
                connectionFactory.schedule(query, position, false)
            } finally {
                // Runs on every exit, including failures. A null callback throws here.
                task!!.run()
            }
        } else {
            val adapter: OrderingInformationAdapter = host as OrderingInformationAdapter
            val item2: OrderingInformationEndItem? = item as OrderingInformationEndItem?
            val viewHolder: GroupViewHolder = target as GroupViewHolder
            val creator = adapter.picasso.load(item2!!.thumbnailUrl)
            // The corner radius is ten times oneDp, so 30 when oneDp is 3.
            creator.transform(RoundedCornerBitmap(adapter.oneDp * 10))
            creator.error(R.drawable.default_product_icon)
            val imageViews: List<ImageView> = viewHolder.thumbnails
            // Sizes are read when this runs, and both are 0 before layout. position must be 0 to 4
            // to match the five holder images.
            val width: Int = imageViews.get(position).getWidth()
            val height: Int = imageViews.get(position).getHeight()
            creator.resize(width, height).centerCrop()
            creator.into(imageViews.get(position))
        }
    }
}
