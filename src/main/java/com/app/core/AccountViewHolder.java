/*
 * View holder for a saved-account row. The constructor finds the icon, name and clear-button views
 * by resource name, and bind shows the user name with an icon chosen by matching the login type
 * against string resources.
 */
package com.app.core;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView nameView;
    public Button clearButton;

    public AccountViewHolder(View itemView) {
        super(itemView);
        // The item view itself is the root, so the row layout's root must be a RelativeLayout, or
        // this cast throws ClassCastException.
        rootLayout = (RelativeLayout) itemView;
        iconView = itemView.findViewById(SdkUtils.getResourceId("wy_account_type_icon_iv", "id"));
        nameView = itemView.findViewById(SdkUtils.getResourceId("wy_existing_account_tv", "id"));
        clearButton = itemView.findViewById(SdkUtils.getResourceId("wy_clear_btn", "id"));
    }

    public void bind(String userName, String loginType) {
        int icon;
            // Each branch compares the resource string to loginType, so a null loginType never
            // matches. Any type that is not visitor, account, Facebook or Google, including null,
            // gets the phone-login icon.
            if (SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor","string")).equals(loginType)) {
                icon = SdkUtils.getResourceId("osxg_iv_visitor_login","drawable");
            }else if(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account","string")).equals(loginType)){
                icon = SdkUtils.getResourceId("osxg_iv_account_login","drawable");
            }else if(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_fb","string")).equals(loginType)){
                icon = SdkUtils.getResourceId("osxg_iv_os_facebook","drawable");
            }else if(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_google","string")).equals(loginType)){
                icon = SdkUtils.getResourceId("osxg_iv_os_google","drawable");
            }else{
                icon = SdkUtils.getResourceId("osxg_iv_phone_login","drawable");
            }
        iconView.setImageResource(icon);
        // Styling is applied after the image is set, so it acts on the chosen icon.
        ViewStyleUtils.applyStyle(iconView);
        nameView.setText(userName);
    }
}
