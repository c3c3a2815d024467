package adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welsafen.softwaresolutions.link.R

class DetailViewHolder(view : View) : RecyclerView.ViewHolder(view) {
    // The layout must provide a root view; a tap on it opens the item.
    val rootView: View = view.findViewById(R.id.root_view)!!
    /**
     * Each property throws during construction if its id is missing from the layout, because
     * findViewById feeds a non-null type.
     */
    val thumbnail: ImageView = view.findViewById(R.id.img_thumbnail)!!
    val description: TextView = view.findViewById(R.id.txt_item_description)!!
    val buyButton: View = view.findViewById(R.id.btn_buy_now)!!
    val standardEquipmentContainer: View = view.findViewById(R.id.container_standard_equipment)!!
    val standardEquipmentDetails: TextView = view.findViewById(R.id.txt_standard_equipment_details)!!
    val showMoreText: TextView = view.findViewById(R.id.txt_show_more)!!
    /**
     * Init blocks and property initializers run in declaration order, so this check runs after the
     * properties above.
     */
    init {
        // The layout must provide a separator view
        val separator: View = view.findViewById(R.id.separator)!!
    }
}
