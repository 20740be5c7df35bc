/*
 * Produces an instance of T for a given reflective Type.
 */
package com.app.core;

import java.lang.reflect.Type;

public interface TypeConverter<T> {
    T convert(Type type);
}
