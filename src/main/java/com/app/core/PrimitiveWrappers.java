package com.app.core;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Two-way lookup between primitive classes and their wrappers. It is built once and read-only
 * afterwards.
 */
public final class PrimitiveWrappers {
    private static final Map<Class<?>, Class<?>> primitiveToWrapper;
    private static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    static {
        HashMap<Class<?>, Class<?>> p2w = new HashMap<>(16);
        HashMap<Class<?>, Class<?>> w2p = new HashMap<>(16);
        // addPair fills both maps together, so each pair appears in both directions. void/Void is
        // included.
        addPair(p2w, w2p, boolean.class, Boolean.class);
        addPair(p2w, w2p, byte.class, Byte.class);
        addPair(p2w, w2p, char.class, Character.class);
        addPair(p2w, w2p, double.class, Double.class);
        addPair(p2w, w2p, float.class, Float.class);
        addPair(p2w, w2p, int.class, Integer.class);
        addPair(p2w, w2p, long.class, Long.class);
        addPair(p2w, w2p, short.class, Short.class);
        addPair(p2w, w2p, void.class, Void.class);
        primitiveToWrapper = Collections.unmodifiableMap(p2w);
        wrapperToPrimitive = Collections.unmodifiableMap(w2p);
    }

    /**
     * Returns the wrapper for the specified type if it is a primitive type; otherwise returns the specified type.
     */
    public static <T> Class<T> wrap(Class<T> paramClass) {
        // cast is safe: long.class and Long.class are both of type Class<Long>
        @SuppressWarnings("unchecked")
        Class<T> result = (Class<T>) primitiveToWrapper.get(Preconditions.requireNonNull(paramClass));
        // Non-primitive classes come back unchanged: int.class gives Integer.class, and
        // String.class gives String.class. Null throws NullPointerException.
        return (result == null) ? paramClass : result;
    }

    private static void addPair(Map<Class<?>, Class<?>> forward, Map<Class<?>, Class<?>> backward,
                                Class<?> key, Class<?> value) {
        forward.put(key, value);
        backward.put(value, key);
    }

    /**
     * Returns true if this type is a primitive type.
     */
    public static boolean isPrimitive(Type type) {
        // Wrapper classes and any non-Class type give false; void.class gives true.
        return primitiveToWrapper.containsKey(type);
    }
}
