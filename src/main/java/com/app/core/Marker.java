/*
 * Empty interface; implementing it only tags a type.
 */
package com.app.core;

public interface Marker {
}
