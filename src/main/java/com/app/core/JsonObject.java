/*
 * JSON object node that maps property names to JsonElement values in insertion order using Gson's
 * LinkedTreeMap. Null values are stored as JsonNull.INSTANCE, so members never holds null.
 * Equality and hash code come from the member map alone.
 */
package com.app.core;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {

  private final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<String, JsonElement>();

  private JsonElement wrap(Object str) {
    return str == null ? JsonNull.INSTANCE : new JsonPrimitive(str);
  }

  public void addProperty(String property, String value) {
    add(property, wrap(value));
  }

  public void add(String property, JsonElement value) {
    if (value == null) {
      value = JsonNull.INSTANCE;
    }
    // Putting an existing name replaces its value and keeps the map's single entry for that name.
    members.put(property, value);
  }

  public Set<Map.Entry<String, JsonElement>> entrySet() {
    return members.entrySet();
  }

  @Override public boolean equals(Object o) {
    return (o == this) || (o instanceof JsonObject
            && ((JsonObject) o).members.equals(members));
  }

  @Override public int hashCode() {
    return members.hashCode();
  }
}
