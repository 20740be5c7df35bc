/*
 * Marker type Callback selects from Honeycomb up to before Lollipop.
 */
package android.osxg_.v7.widget.helper;

import com.app.core.Marker;

class ItemTouchUIUtilImplHoneycomb implements Marker {
}
