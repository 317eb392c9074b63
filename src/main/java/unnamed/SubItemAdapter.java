package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * SKELETON (issue 5): the photo grid.
 */
public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.Holder> {
    public interface SubItemListener {
        void onItemClick(int position);
    }

    public SubItemAdapter(Context context, List<String> paths, SubItemListener listener) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
