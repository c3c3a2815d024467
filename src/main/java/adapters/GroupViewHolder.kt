/*
 * Looks up the views of one group row once per holder: the root, a separator, the title, the count
 * and five thumbnail slots. Every lookup ends in !!, so building a holder from a layout that lacks
 * any of these ids throws at once. thumbnails keeps img_1 to img_5 in that order, so an index from
 * 0 to 4 picks one slot, which is how TaskRunnable uses its position.
 */
package adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welsafen.softwaresolutions.link.R

class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val rootView: View
    val separator: View
    val titleView: TextView
    val countView: TextView
    val thumbnails: List<ImageView>

    init {
        val groupObj: View = view.findViewById(R.id.root_view)!!
        rootView = groupObj
        val seperator: View = view.findViewById(R.id.separator)!!
        separator = seperator
        val title: TextView = view.findViewById(R.id.txt_group_title)!!
        titleView = title
        val count: TextView = view.findViewById(R.id.txt_count)!!
        countView = count
        val image1: ImageView = view.findViewById(R.id.img_1)!!
        val image2: ImageView = view.findViewById(R.id.img_2)!!
        val image3: ImageView = view.findViewById(R.id.img_3)!!
        val image4: ImageView = view.findViewById(R.id.img_4)!!
        val image5: ImageView = view.findViewById(R.id.img_5)!!
        this.thumbnails = listOf(image1, image2, image3, image4, image5)
    }
}
