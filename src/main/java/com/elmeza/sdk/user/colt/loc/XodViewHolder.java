/*
 * Holds the child views of one payment-method row, so XodAdapter can rebind a recycled row without
 * looking up its views again.
 */
package com.elmeza.sdk.user.colt.loc;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class XodViewHolder {
    TextView titleView;
    TextView extend1View;
    TextView extend2View;
    TextView extend3View;
    LinearLayout extendLayout;
    RelativeLayout mainLayout;
    ImageView leftIcon;
    ImageView rightIcon;
}
