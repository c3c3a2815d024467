package androidx.recyclerview.widget;

import android.view.View;

/** RecyclerView.ViewHolder under the name the app's holders extend; c() is its adapter position. */
public abstract class n1_2 extends RecyclerView.ViewHolder {

    public n1_2(View itemView) {
        super(itemView);
    }

    /** The holder's position in the adapter (getAdapterPosition). */
    public final int c() {
        return getBindingAdapterPosition();
    }
}
