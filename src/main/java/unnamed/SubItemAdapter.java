/*
 * Shows one album's photos from a list of file paths and reports the tapped position to the
 * listener given at construction. Each bind decodes the file at full size into the inflated item,
 * whose root must be an ImageView for the cast in onBindViewHolder to hold.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import frames.photoframe.iplframe.R;

import java.util.List;

/**
 * The photo grid of one album; a tap reports the photo's position.
 */
public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.Holder> {
    public interface SubItemListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<String> paths;
    private final SubItemListener listener;

    public SubItemAdapter(Context context, List<String> paths, SubItemListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the item the parent's layout params without
        // attaching it; the RecyclerView attaches it itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gallery_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        // Each bind replaces the click listener, so a recycled view never reports the photo it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after items move; it is -1 if the item was removed in the meantime.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
