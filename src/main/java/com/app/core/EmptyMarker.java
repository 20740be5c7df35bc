/*
 * Declares no members; implementing it only tags a type.
 */
package com.app.core;

public interface EmptyMarker {
}
