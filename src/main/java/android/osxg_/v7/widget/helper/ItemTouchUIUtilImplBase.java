/*
 * Marker type that Callback selects on devices older than Honeycomb.
 */
package android.osxg_.v7.widget.helper;

import com.app.core.Marker;

class ItemTouchUIUtilImplBase implements Marker {
}
