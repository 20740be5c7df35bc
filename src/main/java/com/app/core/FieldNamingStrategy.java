/*
 * Turns a reflected field into the name used for it.
 */
package com.app.core;

import java.lang.reflect.Field;

public interface FieldNamingStrategy
{
   /**
    * Returns a translated name for the given field.
    */
   String translateName(Field f);
}
