/*
 * Looks up a unit-of-measure row's label, checkbox and root view once at creation; the !! calls
 * throw then if the layout lacks any of these ids.
 */
package adapters

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R

class UnitOfMeasureViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val unitOfMeasureText: TextView = view.findViewById(R.id.txt_unit_of_measure)!!
    val checkBox: CheckBox = view.findViewById(R.id.checkbox)!!
    val rootView: View = view.findViewById(R.id.root_view)!!
}
