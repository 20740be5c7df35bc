/*
 * Holds one row of the account list. bind stores the row's position and shows its string, and the
 * click handler set up in the constructor passes the position that was bound last to the listener.
 */
package com.elmeza.sdk.user.login.wyaccount;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.core.SdkUtils;

public class WyAccountViewHolder extends RecyclerView.ViewHolder {
    private WyAccountAdapter.ItemClickListener listener;
    private TextView accountTv;
    private int position;

    public WyAccountViewHolder(View itemView, final WyAccountAdapter.ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position field is read when the click happens, so a recycled holder reports
                // the position it was most recently bound to.
                listener.onItemClick(position);
            }
        });
        accountTv = itemView.findViewById(SdkUtils.getResourceId("wk_account_tv", "id"));
    }

    public void bind(String account, int position) {
        this.position = position;
        accountTv.setText(account);
    }
}
