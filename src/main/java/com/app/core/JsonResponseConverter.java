package com.app.core;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private final JsonCodec gson;
    private final JsonTypeAdapter<T> adapter;

    JsonResponseConverter(JsonCodec gson, JsonTypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is closed in finally, even when reading throws.
        JsonInput jsonReader = gson.newInput(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
