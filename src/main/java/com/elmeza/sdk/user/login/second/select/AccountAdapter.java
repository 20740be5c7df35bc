/*
 * Shows the saved UserInfo accounts as rows, binding each row's account and login type into an
 * AccountViewHolder. Taps on a row and on its clear button go to OnAccountActionListener with the
 * position the row was bound at, and the listener decides what happens to the list. When the list
 * holds a single account, the clear button is hidden.
 */
package com.elmeza.sdk.user.login.second.select;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.AccountViewHolder;
import com.app.core.SdkUtils;
import com.elmeza.api.info.UserInfo;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    private List<UserInfo> accounts;
    private OnAccountActionListener listener;
    
    /**
     * Callback for row actions; both methods receive the position the row was bound with.
     */
    interface OnAccountActionListener {
        void onAccountClick(int position);
        void onAccountDelete(int position);
    }

    public AccountAdapter(List<UserInfo> accounts, 
                         OnAccountActionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        UserInfo userInfo = accounts.get(position);
        holder.bind(userInfo.getAccount(), userInfo.getLoginType());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccountClick(position);
            }
        });
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccountDelete(position);
            }
        });
        // When only one account is left, the delete control is hidden, so this row offers no way
        // to remove the last entry.
        if(accounts.size() == 1){//只有一个账号不显示删除了
            holder.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        view = LayoutInflater.from(SdkUtils.getContext()).inflate(
                SdkUtils.getResourceId("osxg_item_login_account", "layout"),
                parent, false);
        return new AccountViewHolder(view);
    }

}
