/*
 * Gson adapter that reads through its delegate but writes using the value's runtime class when the
 * declared type is a plain class or a type variable. When the runtime type differs, Gson's adapter
 * for it is used. The exception is when that adapter is reflective and the delegate is not: then
 * the delegate is kept, preserving a custom adapter for the declared type.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

    private final Gson gson;
    private final TypeAdapter<T> delegate;
    private final Type declaredType;


    RuntimeTypeAdapter(Gson context, TypeAdapter<T> delegate, Type declaredType) {

        this.gson = context;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    /**
     * Parameterized, array and wildcard declared types are returned unchanged, as is any type when
     * value is null.
     */
    private Type resolveType(Type baseType, Object value) {
        if (null != value) {
            if (baseType instanceof Class || baseType instanceof TypeVariable) {
                baseType = value.getClass();
            }
        }
        return baseType;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = delegate;
        Type resolvedType = resolveType(declaredType, value);
        // Identity comparison: a value whose class is the declared class itself yields the same
        // Class object, so the delegate is used without a lookup.
        if (resolvedType != declaredType) {
            TypeAdapter resolvedAdapter = gson.getAdapter(TypeToken.get(resolvedType));
            if (resolvedAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) {
                if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                    chosen = delegate;
                } else {
                    chosen = resolvedAdapter;
                }
            } else {
                chosen = resolvedAdapter;
            }
        }

        chosen.write(out, value);
    }
}
