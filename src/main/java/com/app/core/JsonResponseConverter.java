/*
 * Retrofit response converter that reads a JSON body into a value through a Gson TypeAdapter.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // The body is closed in finally, so it is released whether the adapter returns or throws.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
