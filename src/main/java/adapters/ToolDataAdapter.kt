/*
 * A RecyclerView adapter that lists tool data summaries, one row per view model. Each row shows
 * the relative start date and the data count, and the list shows at most maxCount rows. The
 * separator is hidden under the last shown row. Only when maxCount is Int.MAX_VALUE are the row
 * backgrounds set so the rows stack into one rounded card. Clicking a row dispatches its view
 * model through DispatchingClickListener with code 12.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolDataViewModel
import java.util.Locale

class ToolDataAdapter(
    val context: Context,
    val toolDataViewModelList: List<ToolDataViewModel>,
    val maxCount: Int,
    typeToken: com.google.gson.internal.b_2,
    val locale: Locale
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * For example, 10 view models with maxCount 3 give 3 rows; with Int.MAX_VALUE all 10 are
     * shown.
     */
    override fun getItemCount() = toolDataViewModelList.size.coerceAtMost(maxCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_tool_data,
            parent,
            false
        )
        val holder = SummaryViewHolder(view)
        // The holder's view fields are filled here once, so onBindViewHolder relies on this method
        // having created the holder.
        holder.apply {
            title = view.findViewById(R.id.start_date)
            subtitle = view.findViewById(R.id.data_count)
            rootLayout = view.findViewById(R.id.root_layout)
            separator = view.findViewById(R.id.separator)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val summaryHolder = holder as SummaryViewHolder
        if (toolDataViewModelList.isNotEmpty()) {
            val viewModel = toolDataViewModelList[position]
            // When there is no start date or it cannot be formatted, the title text is left
            // empty.
            holder.title.text = ""
            viewModel.startDate?.also {
                LinkUtils.formatRelativeDate(context, it, locale)?.also { date ->
                    holder.title.text = date
                }
            }
            holder.subtitle.text = viewModel.count.toString()
            val layout = holder.rootLayout
            // Int.MAX_VALUE acts as the no-limit value. With any other cap the background from the
            // layout is left unchanged.
            if (maxCount == Int.MAX_VALUE) {
                if (itemCount == 1) {
                    layout.background = getDrawable(context, R.drawable.bg_white_rounded)
                } else {
                    // The shape comes from comparing summaryHolder.c() with the first and last row
                    // indices: top-rounded at 0, bottom-rounded at itemCount - 1, square
                    // otherwise.
                    when (summaryHolder.c()) {
                        0 -> layout.background = getDrawable(context, R.drawable.bg_white_rounded_top)
                        itemCount - 1 -> layout.background = getDrawable(context, R.drawable.bg_white_rounded_bottom)
                        else -> layout.background = getDrawable(context, R.drawable.bg_white_square)
                    }
                }
            }
            // itemCount is already capped, so with a limit the separator is hidden under the last
            // visible row even when more data exists.
            holder.separator.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            layout.setOnClickListener(DispatchingClickListener(this, viewModel, 12))
        }
    }
}
