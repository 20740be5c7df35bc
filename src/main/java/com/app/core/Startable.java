/*
 * Declares a single no-argument start operation.
 */
package com.app.core;

public interface Startable {

  void start();
}
