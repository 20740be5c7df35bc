/*
 * Generic no-argument factory: get returns a value of type T.
 */
package com.app.core;

/**
 *      获取一个实例
 */
public interface Supplier<T> {

    T get();

}
