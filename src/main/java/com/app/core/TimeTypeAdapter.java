/*
 * Gson adapter that writes java.sql.Time as a 12-hour clock string with an AM/PM marker and parses
 * the same format back; FACTORY returns a new adapter only for the raw Time type and null for any
 * other type.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间类型适配器
 */
public final class TimeTypeAdapter extends TypeAdapter<Time> {

    public static final JsonAdapterFactory FACTORY = new JsonAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == Time.class ? (TypeAdapter<T>) new TimeTypeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, so both read and write are synchronized on this
     * adapter; the marker text follows the default locale.
     */
    private final DateFormat simpleFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        out.value(value == null
                ? null
                : simpleFormat.format(value)
        );
    }

    @Override
    public synchronized Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            // Only time-of-day fields are parsed, so the result holds that time on the format's
            // base day; a parse failure becomes JsonSyntaxException, and a JSON null reads as
            // null.
            Date date = simpleFormat.parse(in.nextString());
            return new Time(date.getTime());
        } catch (ParseException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
