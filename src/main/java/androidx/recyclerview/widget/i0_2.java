package androidx.recyclerview.widget;

import android.view.ViewGroup;

/**
 * RecyclerView.Adapter as the app's adapters see it: they give the item count as d(), bind with j
 * and create holders with k; g() tells the list that every item changed.
 */
public abstract class i0_2 extends RecyclerView.Adapter<n1_2> {

    public abstract int d();

    public abstract void j(n1_2 holder, int position);

    public abstract n1_2 k(ViewGroup parent, int viewType);

    @Override
    public final int getItemCount() {
        return d();
    }

    @Override
    public final void onBindViewHolder(n1_2 holder, int position) {
        j(holder, position);
    }

    @Override
    public final n1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return k(parent, viewType);
    }

    public final void g() {
        notifyDataSetChanged();
    }
}
