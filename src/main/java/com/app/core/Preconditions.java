package com.app.core;

public final class Preconditions {
    /**
     * Performs a reference equality check between the reference provided and
     * {@code null}, throwing a {@code NullPointerException} if the assertion fails.
     *
     * @param obj the object to check
     * @param <T> object type
     * @return the object if it was found to be non-null
     * @throws NullPointerException if the reference is null
     */
    public static <T> T requireNonNull(T obj) {
        // Returns the argument so checks can be written inline, as in PrimitiveWrappers.wrap.
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Checks a precondition. This is similar to {@link #requireNonNull(Object)}.
     *
     * @param expression a boolean expression
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            // Thrown without a message; callers get no detail.
            throw new IllegalArgumentException();
        }
    }
}
