/*
 * Honeycomb marker subtype that Callback selects on Lollipop and newer.
 */
package android.osxg_.v7.widget.helper;

class ItemTouchUIUtilImplLollipop extends ItemTouchUIUtilImplHoneycomb {
}
