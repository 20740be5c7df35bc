/*
 * Colours single views from the skin strings in AppConfig, which are read anew on every call, so
 * only views painted after the skin changes pick it up. Both public entry points funnel into
 * paint, which picks one branch by the view's type and parses one colour for it; apply and
 * applyTheme differ only for a plain TextView. Children of a container are never visited, so each
 * view must be passed in on its own.
 */
package com.app.core;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Paints the pages with the skin from the init reply (AppConfig.backgroundColor, fontColor and
 * themeColor). A colour that is empty or does not parse leaves the view as the layout made it.
 * <p>
 * apply: a container gets the background colour, a plain text the font colour, a button and an
 * icon the theme colour. applyTheme does the same but paints texts with the theme colour too
 * (links, titles, accents). The other names are the ones the pages use for these two.
 */
public class ViewStyleUtils {

    public static void apply(View view) {
        paint(view, AppConfig.fontColor);
    }

    public static void applyTheme(View view) {
        paint(view, AppConfig.themeColor);
    }

    private static void paint(View view, String textColor) {
        if (view == null) {
            return;
        }
        // Button is checked before TextView because a Button is a TextView; reversed, buttons
        // would get the text colour instead of a theme tint.
        if (view instanceof Button) {
            Integer color = parse(AppConfig.themeColor);
            if (color != null) {
                // Tinting keeps the button's own background shape and only recolours it.
                view.setBackgroundTintList(ColorStateList.valueOf(color));
            }
        } else if (view instanceof TextView) {
            Integer color = parse(textColor);
            if (color != null) {
                ((TextView) view).setTextColor(color);
            }
        } else if (view instanceof ImageView) {
            Integer color = parse(AppConfig.themeColor);
            if (color != null) {
                ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        } else if (view instanceof ViewGroup) {
            Integer color = parse(AppConfig.backgroundColor);
            if (color != null) {
                Drawable background = view.getBackground();
                // A shape background keeps its corners and only changes its fill.
                if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background.mutate()).setColor(color);
                } else {
                    view.setBackgroundColor(color);
                }
            }
        }
    }

    private static Integer parse(String color) {
        // Null and empty strings return null quietly; only a non-empty string that fails to parse
        // is logged.
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            // A "#RRGGBB" value gets full alpha, e.g. "#FF8800" yields 0xFFFF8800; "#12" throws
            // and ends in null, leaving the view untouched.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            Logger.error("ViewStyleUtils: bad colour " + color);
            return null;
        }
    }

    public static void applyStyle(View view) {
        apply(view);
    }

    public static void applyViewStyle(View view) {
        apply(view);
    }

    public static void applyLightStyle(View view) {
        apply(view);
    }

    public static void applyBackground(View view) {
        apply(view);
    }

    public static void applyBackgroundStyle(View view) {
        apply(view);
    }

    public static void applyLayoutStyle(View view) {
        apply(view);
    }

    public static void styleContainer(View view) {
        apply(view);
    }

    public static void styleLayout(View view) {
        apply(view);
    }

    /**
     * Forwards to applyTheme, so even a plain TextView gets the theme colour here.
     */
    public static void applyTextStyle(View view) {
        applyTheme(view);
    }

    public static void applyThemeColor(View view) {
        applyTheme(view);
    }

    public static void applyDarkStyle(View view) {
        applyTheme(view);
    }

    public static void applyButtonStyle(View view) {
        applyTheme(view);
    }

    public static void styleButton(View view) {
        applyTheme(view);
    }

    public static void applyIconStyle(View view) {
        applyTheme(view);
    }
}
