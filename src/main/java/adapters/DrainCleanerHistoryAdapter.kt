/*
 * Binds drain cleaner run items to RecyclerView rows, with sticky headers grouped by each item's
 * header position. Each row shows the run type, an optional title from the tool data's user
 * descriptions, timing and distance text, and a chart in a WebView. A selected holder gets its
 * chart through a script call that passes graph data and localized labels to the page already
 * loaded. Any other holder loads compact chart HTML afresh. Clicks on the chart and on the row's
 * click area both go to DrainCleanerRunClickListener, with the item and a different number for
 * each.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.UsageHistoryWebViewClient
import com.welsafen.softwaresolutions.link.model.USER_RECORDED_RUN_TYPE
import com.welsafen.softwaresolutions.link.model.UserDescription
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel
import com.welsafen.softwaresolutions.link.viewmodels.JsResultCallback
import d1.j_2
import org.json.JSONObject
import stickyheaders.StickyHeaderAdapter

/**
 * Every entry of items is cast to DrainCleanerRunViewModel wherever it is read, so a list holding
 * any other type fails when it is bound.
 */
class DrainCleanerHistoryAdapter(
    val items: List<Any>,
    val typeToken: g
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {

    override fun getItemCount(): Int = items.size

    override fun createHeaderViewHolder(parent: RecyclerView?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
        val root = view.inflate(R.layout.item_header_tool_data_history, parent, false)

        val viewHolder = TitleViewHolder(root)

        viewHolder.title = root.findViewById(R.id.title)

        return viewHolder
    }

    override fun bindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val castedHolder = viewHolder as TitleViewHolder

        // A position outside the list leaves the header text unchanged instead of throwing.
        if (position in items.indices) {
            val item = items[position] as DrainCleanerRunViewModel

            castedHolder.title.text = item.headerTitle
        }
    }

    /**
     * Rows with the same headerPosition share one header. An index out of range or an item of
     * another type gives a null item. A null item or a null headerPosition then makes the !!
     * throw, so both cases return -1.
     */
    override fun getHeaderId(position: Int): Long {
        val item = try {
            items[position] as DrainCleanerRunViewModel?
        } catch (e: Exception) {
            null
        }
        return try {
            item?.headerPosition!!.toLong()
        } catch (e: Exception) {
            -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
        val root = view.inflate(R.layout.item_tool_data_history, parent, false)
        return RunViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val castedHolder = holder as RunViewHolder
        // Reads the item at the position passed in.
        val item = items[position] as DrainCleanerRunViewModel

        castedHolder.apply {

            val drainCleanerRun = item.mDrainCleanerRun
            // Only a non-null run whose type equals USER_RECORDED_RUN_TYPE is labelled user
            // recorded; a missing run falls through to auto recorded.
            if (drainCleanerRun != null && drainCleanerRun.runType == USER_RECORDED_RUN_TYPE) {
                runTypeText.text = itemView.context.getString(R.string.user_recorded)
                runTypeText.background = j_2.getDrawable(itemView.context, R.drawable.bg_user_recorded_run)
            } else {
                runTypeText.text = itemView.context.getString(R.string.auto_recorded)
                runTypeText.background = j_2.getDrawable(itemView.context, R.drawable.bg_auto_recorded_run)
            }

            runTitleText.apply {
                // Hidden first because holders are reused. It becomes visible only if a TITLE
                // description exists, and when several exist the last one's text wins.
                setVisibility(View.GONE)

                item.mToolData?.getUserDescriptionList()?.run {
                    for (userDescription in this) {
                        if (userDescription.type == UserDescription.TYPE.TITLE.id) {
                            text = userDescription.document
                            visibility = View.VISIBLE
                        }
                    }
                }
            }

            startTimestampText.text = item.startTimestamp
            totalRuntimeText.text = item.totalRuntime
            maxDistanceText.text = item.maxDistance

            webView.apply {
                // Settings persist on a reused WebView, so they are set only while script is still
                // off.
                if (!settings.javaScriptEnabled) {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                }

                // Each bind starts the WebView transparent with the placeholder showing; this
                // method does not undo either.
                alpha = 0.0f

                placeholderView.visibility = View.VISIBLE

                webViewClient = UsageHistoryWebViewClient(castedHolder, 2)

                // A selected holder updates the page in place. processedGraphData must be non-null
                // JSON holding a graphData object, or the !! or JSONObject throws.
                if (castedHolder.selected) {
                    val graphData = JSONObject(item.processedGraphData!!)
                        .getJSONObject("graphData")
                        .toString()
                    // Hands the graph data and the localized chart labels to the page's script
                    evaluateJavascript("updateDatasets($graphData, " +
                            "{ " +
                                "level1: '${LinkUtils.getLocalizedResources(itemView.context).getString(R.string.level_1)}', " +
                                "level2: '${LinkUtils.getLocalizedResources(itemView.context).getString(R.string.level_2)}', " +
                                "level3: '${LinkUtils.getLocalizedResources(itemView.context).getString(R.string.level_3)}', " +
                                "level4: '${LinkUtils.getLocalizedResources(itemView.context).getString(R.string.level_4)}', " +
                                "level5: '${LinkUtils.getLocalizedResources(itemView.context).getString(R.string.level_5)}', " +
                                "xAxisTitle: '${LinkUtils.getLocalizedResources(itemView.context).getString(R.string.distance)} (ft)', " +
                                "yAxisTitle: '${LinkUtils.getLocalizedResources(itemView.context).getString(R.string.resistance)}' " +
                            "});", JsResultCallback(castedHolder, 2))
                } else {
                    // mCompactGraphHtml must be non-null and base64-encoded, since loadData is
                    // told to decode it that way.
                    loadData(item.mCompactGraphHtml!!, "text/html", "base64")
                }

                setOnClickListener(DrainCleanerRunClickListener(this@DrainCleanerHistoryAdapter, item, 0))
            }

            clickView.setOnClickListener(DrainCleanerRunClickListener(this@DrainCleanerHistoryAdapter, item, 1))
        }
    }

}
