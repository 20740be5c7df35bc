package com.app.core;

import java.lang.reflect.Type;

/**
 * Turns a value of the given type into a SerializedElement for a request.
 */
public interface BodyConverter<T> {

    SerializedElement convert(T value, Type type, RequestContext context);

}
