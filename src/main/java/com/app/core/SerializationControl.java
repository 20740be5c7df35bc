/*
 * Declares a field annotation kept at runtime, with separate serialize and deserialize flags that
 * are both true unless set.
 */
package com.app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface SerializationControl {
  boolean serialize() default true;
  boolean deserialize() default true;
}
