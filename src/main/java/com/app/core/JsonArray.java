/*
 * An array node backed by a list: add, get and iteration work directly on one ArrayList, and
 * equality compares the contents in order.
 */
package com.app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of the local JSON elements; JsonElement.getAsJsonArray hands it out and
 * JsonElementWriter writes it.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    private final List<JsonElement> elements = new ArrayList<JsonElement>();

    /**
     * A null element is stored as JsonNull.INSTANCE, as in JsonObject.add.
     */
    public void add(JsonElement element) {
        // Storing JsonNull means get and the iterator never yield null, and JsonElementWriter
        // writes the element as null.
        elements.add(element == null ? JsonNull.INSTANCE : element);
    }

    public int size() {
        return elements.size();
    }

    public JsonElement get(int i) {
        // An index outside 0 to size() - 1 throws IndexOutOfBoundsException from the list.
        return elements.get(i);
    }

    @Override public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }

    @Override public boolean equals(Object o) {
        return (o == this) || (o instanceof JsonArray && ((JsonArray) o).elements.equals(elements));
    }

    @Override public int hashCode() {
        return elements.hashCode();
    }
}
