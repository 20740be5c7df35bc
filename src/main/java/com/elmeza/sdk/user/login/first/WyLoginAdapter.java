/*
 * Displays a list of login-method settings as cells with an icon and a title in a RecyclerView,
 * and reports taps back through OnMethodSelectListener. onCreateViewHolder inflates one cell
 * layout looked up by name. onBindViewHolder sizes the cell and hands the type, image URL and
 * color to MethodViewHolder.bind, which picks a remote image or a built-in drawable and a text
 * color. The static method lists and the icon table are shared by every instance and are public or
 * reachable through getIconResId.
 */
package com.elmeza.sdk.user.login.first;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.ImageLoader;
import com.app.core.SdkUtils;
import com.app.core.ViewStyleUtils;
import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WyLoginAdapter extends RecyclerView.Adapter<WyLoginAdapter.MethodViewHolder> {
    /**
     * Every login method type string known here, in a fixed order. Arrays.asList gives a
     * fixed-size list, so set works but add or remove throw UnsupportedOperationException.
     */
    public static List<String> allMethods = Arrays.asList("register", "guest", "mobile", "google", "facebook","line", "vk","leidian");

    /**
     * The third-party methods, a subset of allMethods with the same fixed-size rule. A login
     * setting with only one of them is the quick one (Osxg_Middle).
     */
    public static List<String> quickLoginTypes = Arrays.asList("google", "facebook", "line","vk","leidian");


    // Built-in icons used when a login method has no image URL
    private static final Map<String, Integer> iconResIds = new HashMap<>();
    static {
        // Resource ids are resolved by name once, when the class loads. Types without an entry
        // here, such as vk and leidian from allMethods, have no built-in icon, and getIconResId
        // returns null for them.
        iconResIds.put("guest", SdkUtils.getResourceId("osxg_iv_visitor_login", "drawable"));
        iconResIds.put("register", SdkUtils.getResourceId("osxg_iv_account_register", "drawable"));
        iconResIds.put("mobile", SdkUtils.getResourceId("osxg_iv_phone_login", "drawable"));
        iconResIds.put("google", SdkUtils.getResourceId("osxg_iv_os_google", "drawable"));
        iconResIds.put("facebook", SdkUtils.getResourceId("osxg_iv_os_facebook", "drawable"));
        iconResIds.put("line", SdkUtils.getResourceId("osxg_iv_visitor_login", "drawable"));
    }

    private Context context;

    private List<ResultInitSkinLogin.MethodConfig> items;

    private OnMethodSelectListener listener;

    private int itemWidth = 0;

    /**
     * The data list is copied, so later changes to the caller's list do not reach the adapter. An
     * itemWidth of zero or less keeps the width from the layout.
     */
    public WyLoginAdapter(List<ResultInitSkinLogin.MethodConfig> data, Context context, OnMethodSelectListener listener, int itemWidth) {
        super();
        this.items = new ArrayList<>(data);
        this.context = context;
        this.listener = listener;
        this.itemWidth = itemWidth;
    }

    /**
     * Returns null for any type missing from iconResIds, so callers must check before using it as
     * a resource id.
     */
    public static Integer getIconResId(String type) {
        return iconResIds.get(type);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever its place in the list
        // changes.
        return position;
    }

    @Override
    public void onBindViewHolder(final MethodViewHolder holder, int position) {
        // A positive itemWidth overrides the cell width on every bind. For example, 200 gives each
        // cell a width of 200 pixels, whatever the layout file says.
        if (itemWidth > 0){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }
        final ResultInitSkinLogin.MethodConfig config = items.get(position);
        holder.titleView.setText(config.text);
        holder.bind(config.type, config.image, config.color);
        // Only the icon is clickable; taps on the title or the rest of the cell do nothing. The
        // config is captured at each bind, so a recycled holder reports the item it currently
        // shows.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMethodClick(config);
                }
            }
        });
    }

    @Override
    public MethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(SdkUtils.getResourceId("osxg_login_method_item", "layout"), parent, false);
        return new MethodViewHolder(view);
    }

    static class MethodViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        ImageView iconView;
        TextView titleView;

        public MethodViewHolder(View view) {
            super(view);

            iconView = view.findViewById(SdkUtils.getResourceId("wy_login_method_iv", "id"));
            titleView = view.findViewById(SdkUtils.getResourceId("wy_login_method_tv", "id"));
            itemLayout = view.findViewById(SdkUtils.getResourceId("wy_login_method_it_rl", "id"));
        }

        public void bind(String type, String url, String color) {
            // A non-empty image URL takes priority over the built-in icon. With no URL and a type
            // outside iconResIds, the ImageView is not touched.
            if (!TextUtils.isEmpty(url)){
                ImageLoader.load(url, iconView);
            }else {
                Integer resId = getIconResId(type);
                if (resId != null) {
                    iconView.setImageResource(resId);
                }
            }
            // A configured color replaces the shared text style; otherwise ViewStyleUtils styles
            // the title.
            if (!TextUtils.isEmpty(color)){
                titleView.setTextColor(SdkUtils.parseColorOrWhite(color));
            }else {
                ViewStyleUtils.applyTextStyle(titleView);
            }
        }
    }

    /**
     * Receives the whole MethodConfig of the tapped cell, not just its type.
     */
    public interface OnMethodSelectListener {
        void onMethodClick(ResultInitSkinLogin.MethodConfig config);
    }
}
