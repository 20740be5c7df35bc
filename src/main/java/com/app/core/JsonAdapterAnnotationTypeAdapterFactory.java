/*
 * Gson asks create for each type it needs to convert. When the type's class carries @JsonAdapter,
 * createAdapter builds the named class through ConstructorConstructor and turns it into a
 * TypeAdapter. Serializer and deserializer instances are wrapped in a TreeTypeAdapter, and the
 * result is wrapped in nullSafe when the annotation asks.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for types annotated with {@link JsonAdapter}.
 */
public final class JsonAdapterAnnotationTypeAdapterFactory implements JsonAdapterFactory {
    /**
     * Gson's instance creator, used to build the annotation's value class.
     */
    private final ConstructorConstructor constructorConstructor;

    public JsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    /**
     * Returns null for types without JsonAdapter, which tells Gson this factory does not handle
     * the type.
     */
    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> targetType) {
        // Only the raw class is inspected, so for List<String> the annotation on List decides.
        JsonAdapter annotation = targetType.getRawType().getAnnotation(JsonAdapter.class);
        if (annotation == null) return null;
        // The cast is unchecked; the adapter was built for targetType, so its type argument
        // matches T.
        return (TypeAdapter<T>) createAdapter(constructorConstructor, gson, targetType, annotation);
    }

    /**
     * Uses the constructorConstructor parameter, not the field; create passes in the field.
     */
    TypeAdapter<?> createAdapter(ConstructorConstructor constructorConstructor, Gson gson,
                                                  TypeToken<?> type, JsonAdapter annotation) {
        // A new instance of annotation.value() is built for each adapter request.
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();

        TypeAdapter<?> typeAdapter;
        // Checked in order: a TypeAdapter is used directly, a factory is asked for one, and
        // otherwise a serializer/deserializer pair is wrapped.
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter<?>) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            // The factory may return null. Null skips the nullSafe wrapping below and is returned
            // as is.
            typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else {
            // Example: a class implementing only JsonDeserializer yields a null serializer and a
            // non-null deserializer.
            boolean isSerializer = instance instanceof JsonSerializer;
            boolean isDeserializer = instance instanceof JsonDeserializer;
            if (!isSerializer && !isDeserializer) {
                // Reached for a class implementing none of the four interfaces, at the moment the
                // adapter is first requested.
                throw new IllegalArgumentException("Invalid attempt to bind an instance of "
                        + instance.getClass().getName() + " as a @JsonAdapter for "
                        + type.toString() + ". @JsonAdapter value must"
                        + " be a TypeAdapter, TypeAdapterFactory,"
                        + " JsonSerializer or JsonDeserializer.");
            }

            // Either side may be null. An instance implementing both interfaces fills both slots
            // of TreeTypeAdapter.
            @SuppressWarnings("unchecked") // Cast guarded by conditions above
                    JsonSerializer<Object> serializer = isSerializer
                    ? (JsonSerializer<Object>) instance
                    : null;
            JsonDeserializer<Object> deserializer = instance instanceof JsonDeserializer
                    ? (JsonDeserializer<Object>) instance
                    : null;
            // TreeTypeAdapter converts through a JsonElement tree, so the bound serializer and
            // deserializer work with JsonElement values.
            typeAdapter = new TreeTypeAdapter(serializer, deserializer, gson, type, null);
        }

        // nullSafe maps JSON null to Java null without calling the bound adapter.
        if (typeAdapter != null && annotation.nullSafe()) {
            // nullSafe defaults to true in the annotation, so unless nullSafe = false is set, the
            // bound adapter never sees nulls in either direction.
            typeAdapter = typeAdapter.nullSafe();
        }

        // Null only when a TypeAdapterFactory declined the type.
        return typeAdapter;
    }
}
