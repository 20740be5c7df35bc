/*
 * Holds one row of the area popup list, finding its text view by resource name and setting the row
 * label.
 */
package com.app.core;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class AreaItemViewHolder extends RecyclerView.ViewHolder{

    private TextView textView;

    public AreaItemViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(SdkUtils.getResourceId("wy_area_popup_item_tv","id"));
    }

    public void setItemText(String item) {
        textView.setText(item);
    }
}
