/*
 * Finds a row's title, description and logo views once, at construction; each lookup is forced
 * non-null, so a missing id fails there.
 */
package adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R

class EventCodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.event_title)!!
    val descriptionView: TextView = view.findViewById(R.id.event_description)!!
    val logoView: ImageView = view.findViewById(R.id.img_link_logo)!!
}
