/*
 * Walks a JSON element tree depth first and emits the matching JsonWriter calls, recursing into
 * arrays and objects.
 */
package com.app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Writes a tree of the local JSON elements (JsonNull, JsonPrimitive, JsonArray, JsonObject) to a
 * gson JsonWriter; JsonElement.toString uses it.
 */
final class JsonElementWriter {
    private JsonElementWriter() {
    }

    static void write(JsonElement element, JsonWriter out) throws IOException {
        // A Java null is written the same way as JsonNull.
        if (element == null || element.isJsonNull()) {
            out.nullValue();
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            // Number is checked first, then boolean; any other primitive is written as a string.
            if (primitive.isNumber()) {
                out.value(primitive.toNumber());
            } else if (primitive.isBoolean()) {
                out.value(primitive.toBoolean());
            } else {
                out.value(primitive.toText());
            }
        } else if (element.isJsonArray()) {
            out.beginArray();
            // Recursion depth equals the tree's nesting depth.
            for (JsonElement e : element.getAsJsonArray()) {
                write(e, out);
            }
            out.endArray();
        } else {
            out.beginObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                // The name must come before the value, as JsonWriter requires for object members;
                // members are written in entrySet order.
                out.name(e.getKey());
                write(e.getValue(), out);
            }
            out.endObject();
        }
    }
}
