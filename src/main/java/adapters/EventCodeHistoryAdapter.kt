/*
 * Shows event codes as RecyclerView rows under sticky headers, where items with equal count share
 * a header titled with the message of the item at the header's position. Each row takes its title,
 * description and a logo tint from the item's code. Items must be assigned before the adapter is
 * asked for anything.
 */
package adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.viewmodels.EventCodeInfo
import stickyheaders.StickyHeaderAdapter

class EventCodeHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * Reading this before it is set throws, so it must be assigned before the RecyclerView queries
     * the adapter; each entry is cast to EventCodeInfo.
     */
    lateinit var items: List<Any>

    override fun getItemCount(): Int = items.size

    override fun createHeaderViewHolder(parent: RecyclerView?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
        val root = view.inflate(R.layout.item_header_event_history, parent, false)

        val viewHolder = LabelViewHolder(root)

        viewHolder.label = root.findViewById(R.id.title)

        return viewHolder
    }

    override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val castedHolder = holder as LabelViewHolder

        if (position in items.indices) {
            val item = items[position] as EventCodeInfo

            castedHolder.label.text = item.message
        }
    }

    /**
     * An index out of range, an item that is not an EventCodeInfo, or a null count all end in -1.
     */
    override fun getHeaderId(position: Int): Long {
        val item = try {
            items[position] as EventCodeInfo?
        } catch (e: Exception) {
            null
        }
        return try {
            item?.count!!.toLong()
        } catch (e: Exception) {
            -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
        val root = view.inflate(R.layout.item_event_code_history, parent, false)
        return EventCodeViewHolder(root)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as EventCodeViewHolder
        val item = items[position] as EventCodeInfo

        holder.apply {
            val eventCode = item.code

            eventCode.title.let {
                titleView.text = it
            }

            eventCode.description.let {
                descriptionView.text = it
            }

            eventCode.color1.let {
                // parseColor takes only 6 or 8 hex digits, so the value is zero-padded to 6 digits,
                // or to 8 when an alpha byte is present. For example, 0xFF8800 becomes "#FF8800".
                val color = Color.parseColor(if (it ushr 24 == 0) String.format("#%06X", it) else String.format("#%08X", it))

                // The parsed color tints the logo image through a color filter.
                logoView.setColorFilter(color)
            }
        }
    }

}
