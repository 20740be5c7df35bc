/*
 * Lists the given area strings, one row each, and reports the tapped row's index to
 * OnAreaSelectListener, leaving the caller to map the index back to its own array. Rows are
 * inflated with the context from SdkUtils rather than the parent's context.
 */
package com.elmeza.sdk.user.login.phone;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.AreaItemViewHolder;
import com.app.core.SdkUtils;

public class AreaAdapter extends RecyclerView.Adapter<AreaItemViewHolder> {
    private String[] areas;
    private OnAreaSelectListener listener;

    public AreaAdapter(String[] data, OnAreaSelectListener listener) {
        // The array is kept by reference, not copied, and must not be null, since getItemCount
        // reads its length.
        areas = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return areas.length;
    }

    @Override
    public void onBindViewHolder(AreaItemViewHolder holder, final int position) {
        holder.setItemText(areas[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a non-null listener, because it is called here without a check. The
                // index passed is the position captured when the row was bound.
                listener.onAreaSelected(position);
            }
        });
    }

    @Override
    public AreaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(SdkUtils.getContext()).inflate(SdkUtils.getResourceId("osxg_item_spinner_item", "layout"), parent, false);
        return new AreaItemViewHolder(view);
    }

    public interface OnAreaSelectListener {
        void onAreaSelected(int index);
    }
}
