/*
 * Declares one method through which an object is given its presenter of type T.
 */
package com.app.core;

public interface PresenterAttachable<T> {

  void setPresenter(T presenter);
}
