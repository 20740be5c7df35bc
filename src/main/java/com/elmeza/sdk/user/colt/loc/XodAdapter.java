/*
 * Binds the row maps that LocFragment.initViews builds to list rows and keeps track of one
 * selected position. Views are recycled through an XodViewHolder kept in each row's tag. Tapping a
 * row reports its position to the ItemSelectListener, marks that row, and calls
 * notifyDataSetChanged, so the next bind paints only that row as selected.
 */
package com.elmeza.sdk.user.colt.loc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.ImageLoader;
import com.app.core.SdkUtils;

import java.util.List;
import java.util.Map;

public class XodAdapter extends BaseAdapter {
    private List<Map<String, Object>> data;
    private Context context;
    private int itemLayoutId;//item布局文件
    /**
     * Starts at 0, so the first row is highlighted before any tap, in line with LocFragment's
     * selectedIndex.
     */
    private int selectedPosition = 0;
    private ItemSelectListener listener;

    public XodAdapter(List<Map<String, Object>> data, Context context, int itemLayoutId) { //itemLayoutId item布局文件
        this.data = data;
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, because the row maps carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XodViewHolder viewHolder = null;
        // Inflates with no parent on first use and caches the child views in the tag. A recycled
        // row reuses them and rebinds every field below.
        if (convertView == null) {
            viewHolder = new XodViewHolder();
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
            viewHolder.titleView = convertView.findViewById(SdkUtils
                    .getResourceId("wy_colt_info_type_title", "id"));
            viewHolder.mainLayout = convertView
                    .findViewById(SdkUtils.getResourceId("wy_colt_main_ry", "id"));
            viewHolder.extendLayout = convertView
                    .findViewById(SdkUtils.getResourceId("wy_colt_info_type_extend_ly", "id"));
            viewHolder.extend1View = convertView
                    .findViewById(SdkUtils.getResourceId("wy_colt_info_type_extend1", "id"));
            viewHolder.extend2View = convertView
                    .findViewById(SdkUtils.getResourceId("wy_colt_info_type_extend2", "id"));
            viewHolder.extend3View = convertView
                    .findViewById(SdkUtils.getResourceId("wy_colt_info_type_extend3", "id"));
            viewHolder.leftIcon = convertView.findViewById(SdkUtils.getResourceId("wy_colt_left_icon", "id"));
            viewHolder.rightIcon = convertView
                    .findViewById(SdkUtils.getResourceId("wy_colt_right_icon", "id"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (XodViewHolder) convertView.getTag();
        }
        Map<String, Object> itemMap = data.get(position);
        viewHolder.titleView.setText((String) itemMap.get("wy_colt_info_type_title"));
        // An empty or missing extend1 hides the whole extend block; this includes rows whose
        // bold-tag parse failed. With extend2 present, all three parts are shown.
        if (TextUtils.isEmpty((String) itemMap.get("wy_colt_info_type_extend1"))) {
            viewHolder.extendLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty((String) itemMap.get("wy_colt_info_type_extend1"))
                && !TextUtils.isEmpty((String) itemMap.get("wy_colt_info_type_extend2"))) {
            viewHolder.extendLayout.setVisibility(View.VISIBLE);
            viewHolder.extend1View.setText((String) itemMap.get("wy_colt_info_type_extend1"));
            viewHolder.extend2View.setText((String) itemMap.get("wy_colt_info_type_extend2"));
            viewHolder.extend3View.setText((String) itemMap.get("wy_colt_info_type_extend3"));
        } else if (!TextUtils.isEmpty((String) itemMap.get("wy_colt_info_type_extend1"))) {
            viewHolder.extendLayout.setVisibility(View.VISIBLE);
            viewHolder.extend1View.setText((String) itemMap.get("wy_colt_info_type_extend1"));
            // A recycled row may still hold another item's second and third parts.
            viewHolder.extend2View.setText("");
            viewHolder.extend3View.setText("");
        }

        // The left icon is loaded from the method's logo value in the row map.
        ImageLoader.loadImage((String) itemMap.get("wy_colt_left_icon"), viewHolder.leftIcon);
        // The highlight comes from selectedPosition alone, so a recycled row always drops an
        // earlier highlight.
        if (position == selectedPosition) {
            //选中
            viewHolder.rightIcon.setImageDrawable(SdkUtils.getContext().getResources()
                    .getDrawable(SdkUtils.getResourceId("osxg_iv_coupon_true", "drawable")));
            viewHolder.mainLayout.setBackgroundResource(SdkUtils
                    .getResourceId("osxg_coupon_select_list_bg", "drawable"));
        } else {
            //未选中
            viewHolder.rightIcon.setImageDrawable(SdkUtils.getContext().getResources()
                    .getDrawable(SdkUtils.getResourceId("osxg_iv_xod_un_check", "drawable")));
            viewHolder.mainLayout.setBackgroundResource(SdkUtils
                    .getResourceId("osxg_coupon_un_select_list_bg", "drawable"));
        }

        final ImageView rightIconRef = viewHolder.rightIcon;
        final RelativeLayout mainLayoutRef = viewHolder.mainLayout;
        // The listener is rebuilt on each bind so that it captures this row's position.
        // setListener must be called before any tap, because listener is called without a null
        // check.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(view, position, true); //permit do something by item click

                rightIconRef.setImageDrawable(SdkUtils.getContext().getResources()
                        .getDrawable(SdkUtils.getResourceId("osxg_iv_coupon_true", "drawable")));
                mainLayoutRef.setBackgroundResource(SdkUtils
                        .getResourceId("osxg_coupon_select_list_bg", "drawable"));
                // The tapped row is painted at once, and notifyDataSetChanged then rebinds every
                // row so the previously selected row goes back to its unselected look.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * This adapter always passes true for selected.
     */
    public interface ItemSelectListener {
        void onItemSelected(View view, int position, boolean selected);
    }
}
