package adapters

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R

/**
 * The webView parameter is the whole row view. The WebView itself is its web_view child.
 */
class RunViewHolder(webView: View) : RecyclerView.ViewHolder(webView) {
    val web_view: WebView = webView.findViewById(R.id.web_view)!!
    val click_view: View = webView.findViewById(R.id.click_view)!!
    val img_placeholder: View = webView.findViewById(R.id.img_placeholder)!!
    val txt_start_timestamp: TextView = webView.findViewById(R.id.txt_start_timestamp)!!
    val txt_total_runtime: TextView = webView.findViewById(R.id.txt_total_runtime)!!
    val txt_max_distance: TextView = webView.findViewById(R.id.txt_max_distance)!!
    val txt_run_title: TextView = webView.findViewById(R.id.txt_run_title)!!
    val txt_run_type: TextView = webView.findViewById(R.id.txt_run_type)!!
    /**
     * Starts false in every new holder and is not tied to any adapter position.
     */
    var selected = false
}
