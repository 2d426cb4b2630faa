/*
 * Turns a list of files into RecyclerView rows that each show one file name, and reports taps to
 * an ItemClickListener by row position. The adapter keeps the caller's list rather than a copy and
 * reads it on every count and bind, so the caller must notify the adapter after changing it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.video.snackvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

import listener.ItemClickListener;

/** A row per saved file, with its name; a tap reports the row's position. */
public class SavedFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<File> files;
    private final ItemClickListener listener;

    public SavedFileAdapter(Context context, ArrayList<File> files, ItemClickListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, because binding casts itemView to one.
        View row = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(files.get(position).getName());
        // The position is read when the tap happens, not captured at bind time, so a row that has
        // moved since reports where it is now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
