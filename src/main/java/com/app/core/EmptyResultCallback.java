/*
 * Implements ResultCallback and adds no behaviour of its own.
 */
package com.app.core;

public class EmptyResultCallback implements ResultCallback {
}
