package app.toolbox.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;

/**
 * A toolbox row: every row layout has img_tool, tool_name and serial_number; the row itself is
 * the click target.
 */
public class ToolboxRowViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameText;
    public TextView serialText;
    public View rootLayout;

    public ToolboxRowViewHolder(View view) {
        super(view);
        iconView = view.findViewById(R.id.img_tool);
        nameText = view.findViewById(R.id.tool_name);
        serialText = view.findViewById(R.id.serial_number);
        rootLayout = view;
    }
}
