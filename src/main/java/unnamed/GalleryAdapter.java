/*
 * Binds a list of albums to rows inflated from gallery_album_item. Each cover is decoded from its
 * file path when the row is bound. Taps reach the listener as adapter positions, which the caller
 * maps back to its own list.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import frames.photoframe.iplframe.R;

import java.util.List;

/**
 * The album list: each album's cover photo and name; a tap reports its position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {
    public interface GalleryItemListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<GalleryItem> items;
    private final GalleryItemListener listener;

    public GalleryAdapter(Context context, List<GalleryItem> items, GalleryItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gallery_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        GalleryItem item = items.get(position);
        // decodeFile returns null for a missing or unreadable cover, which leaves the image empty.
        holder.cover.setImageBitmap(BitmapFactory.decodeFile(item.url));
        holder.name.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a row moved since binding reports its current position;
                // it can be NO_POSITION (−1) while a layout is pending.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.img_album_cover);
            name = view.findViewById(R.id.txt_album_name);
        }
    }
}
