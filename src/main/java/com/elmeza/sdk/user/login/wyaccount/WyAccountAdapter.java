/*
 * Shows a list of saved account strings in a RecyclerView. Each row is inflated from a layout
 * resource and bound to one string, and a tap on a row is reported back by its position through
 * ItemClickListener.
 */
package com.elmeza.sdk.user.login.wyaccount;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.SdkUtils;

import java.util.List;

public class WyAccountAdapter extends RecyclerView.Adapter<WyAccountViewHolder> {
    /**
     * This holds the caller's list reference rather than a copy, and getItemCount and
     * onBindViewHolder read it directly, so it must not be null.
     */
    private List<String> accounts;
    private ItemClickListener listener;

    public WyAccountAdapter(List<String> accounts, ItemClickListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(WyAccountViewHolder holder, int position) {
        holder.bind(accounts.get(position), position);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public WyAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the SDK context and attachToRoot false, because RecyclerView
        // adds the row to the parent itself.
        View rootView = LayoutInflater.from(SdkUtils.getContext()).inflate(SdkUtils.getResourceId("osxg_item_user_account", "layout"), parent, false);
        return new WyAccountViewHolder(rootView, listener);
    }

    interface ItemClickListener {
        void onItemClick(int position);
    }
}
