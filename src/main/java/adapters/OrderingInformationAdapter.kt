/*
 * A RecyclerView adapter that shows one group row per OrderingInformation. Each row has a title,
 * falling back to the localized tools string, an item count in parentheses, and up to five
 * thumbnail slots styled as one strip with rounded ends. A separator is shown under every row but
 * the last. Since recycled holders keep views from earlier rows, each bind first hides every
 * thumbnail and removes any +N labels added before. Thumbnail images are loaded by a TaskRunnable
 * posted on the slot view, and a row click goes through DispatchingClickListener with code 6.
 */
package adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener
import com.welsafen.softwaresolutions.link.fragments.ErrorMessagePresenter
import com.welsafen.softwaresolutions.link.model.OrderingInformation
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Locale

class OrderingInformationAdapter(
    val context: Context,
    val itemClickListener: ErrorMessagePresenter,
    val orderingInformationList: ArrayList<OrderingInformation>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val picasso = Picasso.get()

    /**
     * This is the pixel size of the _1_dp dimension resource, read once when the adapter is built.
     */
    val oneDp = context.resources.getDimension(R.dimen._1_dp)

    override fun getItemCount() = orderingInformationList.size

    /**
     * The loop walks backwards because removeViewAt shifts later children down; walking forwards
     * would skip the child after each removed label. Labels are found by the tag set when they are
     * added.
     */
    private fun removeMoreAvailableLabels(parent: ViewGroup) {
        for (i in parent.childCount - 1 downTo 0) {
            if (parent.getChildAt(i).tag == R.layout.layout_ordering_information_more_available) {
                parent.removeViewAt(i)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_ordering_information_group,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupViewHolder = holder as GroupViewHolder
        // With an empty list nothing is bound, and the holder keeps whatever it last showed.
        if (orderingInformationList.isNotEmpty()) {
            val orderingInformation = orderingInformationList[position]

            groupViewHolder.thumbnails.forEach {
                it.visibility = View.GONE
                removeMoreAvailableLabels(it.parent as ViewGroup)
            }
            groupViewHolder.countView.text = ""

            if (position == orderingInformationList.size - 1) {
                groupViewHolder.separator.visibility = View.GONE
            } else {
                groupViewHolder.separator.visibility = View.VISIBLE
            }

            // When the end-item list is null, the count stays empty and all thumbnail slots stay
            // hidden.
            orderingInformation.orderingInformationEndItemList?.also {
                groupViewHolder.countView.text = String.format(Locale.US, "(%d)", it.size)
                for ((index, item) in it.withIndex()) {
                    // Only indices 0 to 4 are ever touched, so thumbnails must hold at least five
                    // views.
                    if (index < 5) {
                        if (it.size == 1) {
                            groupViewHolder.thumbnails[index].background =
                                getDrawable(
                                    context,
                                    R.drawable.bg_ordering_information_rounded
                                )
                        } else {
                            // Shapes form one strip, for example: 3 items give left, square,
                            // right; 8 items give left, square, square, square, right, because
                            // slot 4 is the last one drawn.
                            if (index == 0) {
                                groupViewHolder.thumbnails[index].background =
                                    getDrawable(
                                        context,
                                        R.drawable.bg_ordering_information_rounded_left
                                    )
                            } else if (index == it.size - 1 || index == 4) {
                                groupViewHolder.thumbnails[index].background =
                                    getDrawable(
                                        context,
                                        R.drawable.bg_ordering_information_rounded_right
                                    )
                            } else {
                                groupViewHolder.thumbnails[index].background =
                                    getDrawable(
                                        context,
                                        R.drawable.bg_ordering_information_square
                                    )
                            }
                        }
                        groupViewHolder.thumbnails[index].visibility = View.VISIBLE
                        // Images load only for slots 0 to 3 with a non-empty URL, so slot 4 always
                        // reaches the else branch.
                        if (item.thumbnailUrl != null && item.thumbnailUrl!!.isNotEmpty() && index < 4) {
                            groupViewHolder.thumbnails[index].post(
                                TaskRunnable(
                                    this,
                                    item,
                                    groupViewHolder,
                                    index
                                )
                            )
                        } else {
                            // A later slot becomes a +N label for the remaining items, and the
                            // loop stops. With 8 items that all have URLs, slots 0 to 3 load and
                            // slot 4 shows +4 (8 - 4). With 6 items where item 2 has no URL, slot
                            // 2 shows +4 and slots 3 and 4 stay hidden. When slot 0 has no URL, it
                            // is hidden and the row shows no thumbnails.
                            if (index != 0) {
                                val textView: TextView =
                                    (LayoutInflater.from(
                                        context
                                    )
                                        .inflate(
                                            R.layout.layout_ordering_information_more_available,
                                            null
                                        ) as TextView).apply {
                                        id = View.generateViewId()
                                        // The tag is what lets removeMoreAvailableLabels find and
                                        // remove this label on the next bind.
                                        tag = R.layout.layout_ordering_information_more_available
                                    }
                                (groupViewHolder.thumbnails[index].parent as ConstraintLayout).addView(
                                    textView
                                )
                                textView.apply {
                                    text =
                                        String.format(Locale.US, "+%d", it.size - index)
                                    // Both -1 values are MATCH_PARENT, so the label fills the
                                    // slot's ConstraintLayout.
                                    layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                                    gravity = Gravity.CENTER
                                }
                                // The label slot always ends the strip, so it gets the
                                // right-rounded background even when it sits in the middle.
                                groupViewHolder.thumbnails[index].background =
                                    getDrawable(
                                        context,
                                        R.drawable.bg_ordering_information_rounded_right
                                    )
                            } else {
                                groupViewHolder.thumbnails[index].run {
                                    this.visibility = View.GONE
                                }
                            }
                            // The break also stops at slot 0, so items after a URL-less first item
                            // are never shown.
                            break
                        }
                    }
                }
            }

            val title =
                if (orderingInformation.title.isNullOrEmpty()) LinkUtils.getLocalizedResources(
                    context
                ).getString(
                    R.string.tools
                ) else orderingInformation.title
            groupViewHolder.titleView.text = title
            groupViewHolder.rootView.setOnClickListener(
                DispatchingClickListener(
                    this@OrderingInformationAdapter,
                    orderingInformation,
                    6
                )
            )
        }
    }

}
