/*
 * Holds a run row's WebView, click overlay, placeholder and four text fields, each looked up once
 * from the row view. The !! calls throw at construction if the row layout lacks any of these ids.
 */
package adapters

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R

/**
 * The webView parameter is the whole row view. The WebView itself is its webView child.
 */
class RunViewHolder(webView: View) : RecyclerView.ViewHolder(webView) {
    val webView: WebView = webView.findViewById(R.id.web_view)!!
    val clickView: View = webView.findViewById(R.id.click_view)!!
    val placeholderView: View = webView.findViewById(R.id.img_placeholder)!!
    val startTimestampText: TextView = webView.findViewById(R.id.txt_start_timestamp)!!
    val totalRuntimeText: TextView = webView.findViewById(R.id.txt_total_runtime)!!
    val maxDistanceText: TextView = webView.findViewById(R.id.txt_max_distance)!!
    val runTitleText: TextView = webView.findViewById(R.id.txt_run_title)!!
    val runTypeText: TextView = webView.findViewById(R.id.txt_run_type)!!
    /**
     * This flag belongs to the holder, not to an item, so it carries over when the holder is
     * rebound unless the binding code resets it.
     */
    var selected = false
}
