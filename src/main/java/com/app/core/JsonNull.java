/*
 * JSON null element. Every JsonNull equals every other and shares one hash code, so any extra
 * instances made with the public constructor behave like INSTANCE in comparisons and hashed
 * collections.
 */
package com.app.core;

/**
 * Represents a {@code null} JSON element.
 */
public final class JsonNull extends JsonElement
{
    /**
     * The singleton JSON null instance.
     */
    public static final JsonNull INSTANCE = new JsonNull();

    /**
     * Constructs a null JSON element.
     */
    @Deprecated
    public JsonNull()
    {
    }

    @Override public boolean equals(Object _obj)
    {
        return this == _obj || _obj instanceof JsonNull;
    }

    @Override public int hashCode()
    {
        return JsonNull.class.hashCode();
    }
}
